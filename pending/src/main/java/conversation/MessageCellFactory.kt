/*
 * Builds the Android views that show each kind of chat message, plus form and placeholder cells.
 * Each public create method makes a new view on the parent's context and gives it a render lambda.
 * That lambda copies the view's current state with colours picked from the message's direction and
 * send status, a bubble background or shape picked from its shape and direction, and click
 * callbacks. Shared private helpers map shape and direction to bubble resources, turn message
 * actions into buttons, and route button clicks to the UriHandler. The object keeps no state, and
 * each callback captures the MessageContainer passed when its view was created.
 */
package conversation

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import action.ActionType
import app.avatar.AvatarImageState
import app.avatar.AvatarMask
import app.actionbutton.ActionButton
import ui.carousel.CarouselAction
import ui.carousel.CarouselCell
import ui.carousel.CarouselRendering
import carousel.CarouselView
import app.filecell.FileCellView
import form.FieldFormView
import app.form.FormRendering
import app.form.FormResponse
import app.form.FormView
import imagecell.BubbleShape
import imagecell.ImageMediaView
import imagecell.ImageTypes
import messaging.ColorRes
import messaging.DimenRes
import messaging.TextRes
import app.chat.items.Direction
import model.MessageLogEntry.MessageContainer
import app.chat.items.MessagePosition
import app.chat.items.MessageShape
import app.chat.items.ThemeColors
import placeholder.PlaceholderCellView
import app.resources4.DimenIds
import app.resources4.DrawableIds
import app.resources4.StringRes
import uri.DefaultUriHandler
import uri.UriHandler
import kotlin.math.roundToInt
import zendesk.conversationkit.android.model.Field
import zendesk.conversationkit.android.model.MessageAction
import zendesk.conversationkit.android.model.MessageContent
import zendesk.conversationkit.android.model.MessageStatus
import zendesk.ui.android.conversation.textcell.TextCellView

/**
 * Stateless singleton of view builders. Every call creates and returns a new view, so callers may
 * use it from any adapter without sharing cells between items.
 */
object MessageCellFactory {

    // Scales the alpha channel of this colour by [factor].
    fun Int.withAlpha(
        factor: Float = 0.5F,
    ): Int {
        // Only alpha changes; the RGB parts are kept. With the default factor, an opaque colour
        // goes from alpha 255 to 255 × 0.5 = 127.5, which rounds to 128. With 0.66 it becomes
        // 168.3, which rounds to 168.
        return Color.argb(
            (Color.alpha(this) * factor).roundToInt(),
            Color.red(this),
            Color.green(this),
            Color.blue(this)
        )
    }

    /**
     * Returns action buttons only for Text and Image content. Every other content type gives null.
     * A Text or Image message whose action list is null also gives null, since mapMessageActions
     * passes that null through.
     */
    private fun contentActions(
        messageContainer: MessageContainer,
        context: Context,
        enablePostback: Boolean,
    ) =
        when (val content = messageContainer.message.e()) {
            is MessageContent.Text -> {
                mapMessageActions(
                    content.b(),
                    context,
                    enablePostback,
                )
            }
            is MessageContent.Image -> {
                mapMessageActions(
                    content.d(),
                    context,
                    enablePostback,
                )
            }
            else -> null
        }

    /**
     * Picks the background drawable for one of eight shape and direction pairs. For example,
     * GROUP_MIDDLE with OUTBOUND gives the outbound middle drawable. Used by the text, file,
     * upload and unsupported cells.
     */
    private fun bubbleDrawableRes(
        messageShape: MessageShape,
        messageDirection: Direction,
    ): Int {
        // Any pair not listed, such as a shape or direction value outside these four and two,
        // falls back to the inbound single drawable rather than failing.
        return when {
            messageShape == MessageShape.STANDALONE && messageDirection == Direction.INBOUND -> DrawableIds.zuia_message_cell_inbound_shape_single
            messageShape == MessageShape.GROUP_TOP && messageDirection == Direction.INBOUND -> DrawableIds.zuia_message_cell_inbound_shape_top
            messageShape == MessageShape.GROUP_MIDDLE && messageDirection == Direction.INBOUND -> DrawableIds.zuia_message_cell_inbound_shape_middle
            messageShape == MessageShape.GROUP_BOTTOM && messageDirection == Direction.INBOUND -> DrawableIds.zuia_message_cell_inbound_shape_bottom

            messageShape == MessageShape.STANDALONE && messageDirection == Direction.OUTBOUND -> DrawableIds.zuia_message_cell_outbound_shape_single
            messageShape == MessageShape.GROUP_TOP && messageDirection == Direction.OUTBOUND -> DrawableIds.zuia_message_cell_outbound_shape_top
            messageShape == MessageShape.GROUP_MIDDLE && messageDirection == Direction.OUTBOUND -> DrawableIds.zuia_message_cell_outbound_shape_middle
            messageShape == MessageShape.GROUP_BOTTOM && messageDirection == Direction.OUTBOUND -> DrawableIds.zuia_message_cell_outbound_shape_bottom

            else -> DrawableIds.zuia_message_cell_inbound_shape_single
        }
    }

    /**
     * Mirrors bubbleDrawableRes, but returns the BubbleShape that image views take instead of a
     * drawable id. Both mappings must be changed together, or text and image bubbles in the same
     * group will disagree.
     */
    private fun bubbleShape(
        messageShape: MessageShape,
        messageDirection: Direction,
    ): BubbleShape {
        return when {
            messageShape == MessageShape.STANDALONE && messageDirection == Direction.INBOUND -> BubbleShape.INBOUND_SINGLE
            messageShape == MessageShape.GROUP_TOP && messageDirection == Direction.INBOUND -> BubbleShape.INBOUND_TOP
            messageShape == MessageShape.GROUP_MIDDLE && messageDirection == Direction.INBOUND -> BubbleShape.INBOUND_MIDDLE
            messageShape == MessageShape.GROUP_BOTTOM && messageDirection == Direction.INBOUND -> BubbleShape.INBOUND_BOTTOM

            messageShape == MessageShape.STANDALONE && messageDirection == Direction.OUTBOUND -> BubbleShape.OUTBOUND_SINGLE
            messageShape == MessageShape.GROUP_TOP && messageDirection == Direction.OUTBOUND -> BubbleShape.OUTBOUND_TOP
            messageShape == MessageShape.GROUP_MIDDLE && messageDirection == Direction.OUTBOUND -> BubbleShape.OUTBOUND_MIDDLE
            messageShape == MessageShape.GROUP_BOTTOM && messageDirection == Direction.OUTBOUND -> BubbleShape.OUTBOUND_BOTTOM

            else -> BubbleShape.INBOUND_SINGLE
        }
    }

    /**
     * A null colour means the caller passed none. The theme's message colour resource is read from
     * the context each time this is called.
     */
    private fun outboundColorOrDefault(context: Context, outboundMessageColor: Int?) =
        outboundMessageColor ?: ContextCompat.getColor(context, ColorRes.zma_color_message)

    /**
     * Text bubble with optional action buttons. Colours are chosen on each render from the item's
     * direction and status, so one view shows a pending, sent or failed message correctly as long
     * as it is rendered again with a new container.
     */
    fun createTextCell(
        item: MessageContainer,
        parentView: ViewGroup,
        inboundMessageColor: Int,
        inboundMessageTextColor: Int,
        outboundMessageColor: Int,
        outboundMessageTextColor: Int,
        actionColor: Int,
        actionTextColor: Int,
        disabledColor: Int,
        disabledTextColor: Int,
        dangerColor: Int,
        dangerTextColor: Int,
        onMessageContainerClicked: (MessageContainer) -> Unit,
        onMessageTextClicked: (String) -> Unit,
        uriHandler: UriHandler,
        enablePostback: Boolean,
    ): View {
        return TextCellView(
            parentView.context,
        ).apply {
            c { renderingUpdate ->
                renderingUpdate.toBuilder().setState {
                    // If the content is not Text, the bubble shows an empty string instead of
                    // throwing.
                    val text = (item.message.e() as? MessageContent.Text)?.c() ?: ""
                    // Direction is checked before status, so an inbound message always gets the
                    // inbound text colour. The danger text colour is used only for outbound failed
                    // messages.
                    val textColor = when {
                        item.direction == Direction.INBOUND -> inboundMessageTextColor
                        item.status is MessageStatus.Failed -> dangerTextColor
                        else -> outboundMessageTextColor
                    }
                    // Outbound colours follow status: Pending is faded to 0.66 alpha, Sent is used
                    // as is, Failed uses dangerColor. This when has no else branch, so any new
                    // MessageStatus subtype needs a branch here to compile.
                    val bubbleColor =
                        when {
                            item.direction == Direction.INBOUND -> {
                                inboundMessageColor
                            }
                            else -> when (item.status) {
                                is MessageStatus.Pending -> {
                                    outboundMessageColor.withAlpha(0.66F)
                                }
                                is MessageStatus.Sent -> {
                                    outboundMessageColor
                                }
                                is MessageStatus.Failed -> {
                                    dangerColor
                                }
                            }
                        }
                    // The background drawable gives the bubble outline, and backgroundColorInt
                    // tints it.
                    val bubbleRes =
                        bubbleDrawableRes(item.shape, item.direction)
                    // copy keeps every state field not named here, so fields the view already
                    // holds carry over between renders.
                    it.copy(
                        text = text,
                        actions = contentActions(
                            item,
                            context,
                            enablePostback
                        ),
                        textColor = textColor,
                        backgroundColorInt = bubbleColor,
                        backgroundDrawableRes = bubbleRes,
                        actionColorInt = actionColor,
                        actionColorTextInt = actionTextColor,
                        disabledActionColorInt = disabledColor,
                        disabledActionColorTextInt = disabledTextColor,
                    )
                }.setOnCellClicked {
                    // Passes the whole container, not just its text, so the caller can act on its
                    // status or id.
                    onMessageContainerClicked(item)
                }.setOnCellTextClicked {
                    // The string comes from the view's text click and is passed on unchanged.
                    onMessageTextClicked(it)
                }.setOnActionButtonClicked { uri: String, urlSource: String ->
                    dispatchUri(urlSource, uriHandler, uri)
                }.build()
            }
        }
    }

    /**
     * Turns a button's source string back into an ActionType. If fromValue returns null for that
     * string, the click opens nothing.
     */
    private fun dispatchUri(
        urlSource: String,
        uriHandler: UriHandler,
        uri: String,
    ) {
        ActionType.fromValue(urlSource)?.let {
            uriHandler.open(uri, it)
        }
    }

    /**
     * Maps message actions to ActionButtons. Reply actions are dropped by mapNotNull, so the
     * result can be shorter than the input. A null input gives null, not an empty list.
     */
    private fun mapMessageActions(
        actions: List<MessageAction>?,
        context: Context,
        enablePostback: Boolean,
    ) =
        actions?.mapNotNull { action ->
            when (action) {
                is MessageAction.Reply -> {
                    // Returning null here removes the reply from the button list.
                    null
                }
                is MessageAction.Link -> {
                    // urlSource holds the enum name, which dispatchUri later passes to
                    // ActionType.fromValue.
                    ActionButton(
                        text = action.d(),
                        uri = action.e(),
                        urlSource = ActionType.LINK_MESSAGE_ACTION.name,
                    )
                }
                is MessageAction.WebView -> {
                    ActionButton(
                        text = action.e(),
                        uri = action.f(),
                        fallback = action.c(),
                        urlSource = ActionType.WEBVIEW_MESSAGE_ACTION.name
                    )
                }
                is MessageAction.Postback -> {
                    // When postback is off, the button keeps its place in the list but shows the
                    // not-supported text with isSupported false, so the layout stays the same.
                    if (enablePostback) {
                        ActionButton(
                            text = action.d(),
                            actionId = action.a(),
                        )
                    } else {
                        ActionButton(
                            text = context.getString(StringRes.zuia_option_not_supported),
                            isSupported = false
                        )
                    }
                }
                else -> {
                    // Any other action type becomes a disabled not-supported button rather than
                    // being hidden.
                    ActionButton(
                        text = context.getString(StringRes.zuia_option_not_supported),
                        isSupported = false
                    )
                }
            }
        }

    /**
     * File-style cell used for image content whose type ImageTypes does not accept. Colours come
     * from theme resources unless the caller gives outbound colours.
     */
    private fun createImageFallbackCell(
        content: MessageContent.Image,
        item: MessageContainer,
        parentView: ViewGroup,
        outboundMessageColor: Int?,
        outboundMessageTextColor: Int?,
        onFileClicked: (String) -> Unit,
    ): View {
        return FileCellView(parentView.context).apply {
            render { renderingUpdate ->
                renderingUpdate.toBuilder().setState {
                    // Resolved for every message, but only used for outbound backgrounds.
                    val messageColor = outboundColorOrDefault(context, outboundMessageColor)
                    // Inbound text always uses the theme's inbound text colour. Outbound Sent uses
                    // the given or theme outbound colour. Outbound Pending and Failed use that
                    // same colour at half alpha.
                    val textColor = when {
                        item.direction == Direction.INBOUND -> {
                            ContextCompat.getColor(context, ColorRes.zma_color_message_inbound_text)
                        }
                        item.direction == Direction.OUTBOUND &&
                            item.status is MessageStatus.Sent -> {
                            outboundMessageTextColor
                                ?: ContextCompat.getColor(context, ColorRes.zma_color_message_outbound_text)
                        }
                        else -> {
                            (
                                outboundMessageTextColor
                                    ?: ContextCompat.getColor(context, ColorRes.zma_color_message_outbound_text)
                                ).withAlpha()
                        }
                    }
                    // Outbound Failed uses the alert colour at half alpha, Pending fades the
                    // message colour, and Sent uses it as is.
                    val messageBackground =
                        when {
                            item.direction == Direction.INBOUND -> {
                                ContextCompat.getColor(context, ColorRes.zma_color_message_inbound_background)
                            }
                            else -> when (item.status) {
                                is MessageStatus.Failed -> {
                                    ContextCompat.getColor(context, ColorRes.zma_color_alert).withAlpha()
                                }
                                is MessageStatus.Pending -> {
                                    messageColor.withAlpha()
                                }
                                is MessageStatus.Sent -> {
                                    messageColor
                                }
                            }
                        }
                    // The same value is read twice: once kept whole to parse for a query
                    // parameter, once cut after the last slash for a title.
                    val file = content.h()
                    val imageTitle = content.h()
                        .substringAfterLast("/") // we take suffix /file_name.png
                    var fileName = imageTitle
                    try {
                        // A name query parameter wins over the path-derived title. For example, a
                        // value ending in "/report.pdf?name=Q3.pdf" shows "Q3.pdf", while without
                        // that parameter the title "report.pdf?name=Q3.pdf" would be kept. If
                        // parsing throws a NullPointerException, the title is kept.
                        fileName = Uri.parse(file).getQueryParameter("name") ?: imageTitle
                    } catch (npe: NullPointerException) {
                        // Do nothing
                    }
                    // The size shown comes straight from content.f(), and name and size share one
                    // colour.
                    it.copy(
                        fileName = fileName,
                        fileSizeInBytes = content.f(),
                        fileNameColour = textColor,
                        fileSizeColour = textColor,
                        messageBackgroundColour = messageBackground,
                        messageBackgroundDrawable = bubbleDrawableRes(
                            item.shape,
                            item.direction
                        )
                    )
                }.setOnClick {
                    // Hands the full value from content.h() to the caller, not the shortened
                    // display name.
                    onFileClicked(content.h())
                }.build()
            }
        }
    }

    /**
     * Carousel cell. Each item's actions become CarouselActions that all report to
     * carouselItemClickListener. An avatar is shown only when the container has an avatar URL.
     */
    fun createCarouselCell(
        parentView: ViewGroup,
        content: MessageContent.Carousel,
        container: MessageContainer,
        navigationButtonColor: Int,
        navigationIconColor: Int,
        textColor: Int,
        inboundMessageColor: Int,
        buttonTextColor: Int,
        buttonDisabledTextColor: Int,
        focusedStateBorderColor: Int,
        systemMessageColor: Int,
        carouselItemClickListener: (CarouselAction) -> Unit,
        enablePostback: Boolean,
        disabledBackgroundColor: Int,
        actionBackgroundColor: Int,
    ): View {
        return CarouselView(parentView.context).apply {
            val context = parentView.context
            // Horizontal space taken by the inbound margin, medium spacing and avatar, summed in
            // pixels. It is computed once when the view is created, not on each render.
            val marginPadding = listOf(
                DimenRes.zma_cell_inbound_margin_end,
                DimenIds.zuia_horizontal_spacing_medium,
                DimenIds.zuia_avatar_image_size,
            ).sumOf {
                parentView.resources.getDimensionPixelSize(it)
            }

            // showDisabled is true only for GROUP_BOTTOM and STANDALONE positions, that is, for
            // the last or only message in a group.
            render { renderingUpdate ->
                val renderingState = CarouselRendering(
                    navigationButtonColor,
                    navigationIconColor,
                    systemMessageColor,
                    textColor,
                    marginPadding,
                    inboundMessageColor,
                    buttonTextColor,
                    buttonDisabledTextColor,
                    showDisabled = container.position == MessagePosition.GROUP_BOTTOM ||
                        container.position == MessagePosition.STANDALONE,
                    disabledColor = disabledBackgroundColor,
                    tintColor = actionBackgroundColor,
                )
                // Replaces items, avatar and rendering on each render. Other fields of the update
                // are kept by copy.
                renderingUpdate.copy(
                    items = content.b().map { carouselItem ->
                        with(carouselItem) {
                            // Every action maps to exactly one CarouselAction, so each card keeps
                            // as many entries as its source, unlike mapMessageActions, which drops
                            // replies.
                            val carouselItems = a().map { actionItem ->
                                when (actionItem) {
                                    is MessageAction.Postback -> {
                                        // With postback off, the postback becomes a text entry
                                        // with the not-supported label. It keeps its first value
                                        // and listener.
                                        if (enablePostback) {
                                            CarouselAction.ButtonAction(
                                                actionItem.a(),
                                                actionItem.d(),
                                                carouselItemClickListener
                                            )
                                        } else {
                                            CarouselAction.TextAction(
                                                actionItem.a(),
                                                context.getString(
                                                    TextRes.zuia_carousel_action_not_supported
                                                ),
                                                carouselItemClickListener
                                            )
                                        }
                                    }
                                    is MessageAction.Link -> {
                                        // Links keep their extra value as the last argument, which
                                        // only LinkAction takes.
                                        CarouselAction.LinkAction(
                                            actionItem.a(),
                                            actionItem.d(),
                                            carouselItemClickListener,
                                            actionItem.e()
                                        )
                                    }
                                    else -> {
                                        // Replies and any other action type are shown as
                                        // not-supported text entries in the card.
                                        CarouselAction.TextAction(
                                            actionItem.a(),
                                            context.getString(
                                                TextRes.zuia_carousel_action_not_supported
                                            ),
                                            carouselItemClickListener
                                        )
                                    }
                                }
                            }
                            // The four values are passed in the order ItemCell expects, followed
                            // by the mapped action list.
                            CarouselCell.ItemCell(g(), b(), d(), c(), carouselItems)
                        }
                    },
                    avatarImageState = container.avatarUrl?.let {
                        // The avatar uses the inbound message colour as its background and a
                        // circle mask. With a null avatarUrl, avatarImageState is null.
                        AvatarImageState.AvatarImageStateBuilder()
                            .setBackgroundColor(inboundMessageColor)
                            .setMask(AvatarMask.CIRCLE)
                            .setUri(it)
                            .build()
                    },
                    rendering = renderingState,
                )
            }
        }
    }

    /**
     * File attachment cell whose colours all come from the caller. Clicking always passes the file
     * value to onFileClicked, whatever the status.
     */
    fun createFileCell(
        fileContent: MessageContent.File,
        item: MessageContainer,
        parentView: ViewGroup,
        outboundMessageColor: Int,
        outboundMessageTextColor: Int,
        inboundMessageColor: Int,
        inboundMessageTextColor: Int,
        dangerColor: Int,
        dangerTextColor: Int,
        onFileClicked: (String) -> Unit,
    ): View {
        return FileCellView(parentView.context).apply {
            render { renderingUpdate ->
                renderingUpdate.toBuilder().setState {
                    // Order matters. Outbound Sent is checked before Failed. An outbound Failed
                    // file gets dangerTextColor, and an outbound Pending one gets the outbound
                    // text colour at half alpha.
                    val textColor = when {
                        item.direction == Direction.INBOUND -> {
                            inboundMessageTextColor
                        }
                        item.direction == Direction.OUTBOUND &&
                            item.status is MessageStatus.Sent -> {
                            outboundMessageTextColor
                        }
                        item.status is MessageStatus.Failed -> {
                            dangerTextColor
                        }
                        else -> {
                            outboundMessageTextColor.withAlpha()
                        }
                    }

                    // Same name logic as the image fallback. The query parameter "name" overrides
                    // the part after the last slash.
                    val file = fileContent.e()
                    val fileTitle = fileContent.e()
                        .substringAfterLast("/") // we take suffix /file_name.png
                    var fileName = fileTitle
                    try {
                        fileName = Uri.parse(file).getQueryParameter("name") ?: fileTitle
                    } catch (npe: NullPointerException) {
                        // Do nothing
                    }

                    // Unlike the text cell, a failed file's danger background is also faded to
                    // half alpha.
                    val messageColor =
                        when {
                            item.direction == Direction.INBOUND -> {
                                inboundMessageColor
                            }
                            else -> when (item.status) {
                                is MessageStatus.Pending -> {
                                    outboundMessageColor.withAlpha()
                                }
                                is MessageStatus.Sent -> {
                                    outboundMessageColor
                                }
                                is MessageStatus.Failed -> {
                                    dangerColor.withAlpha()
                                }
                            }
                        }

                    // The size shown comes from fileContent.c().
                    it.copy(
                        fileName = fileName,
                        fileSizeInBytes = fileContent.c(),
                        fileNameColour = textColor,
                        fileSizeColour = textColor,
                        messageBackgroundColour = messageColor,
                        messageBackgroundDrawable = bubbleDrawableRes(
                            item.shape,
                            item.direction
                        )
                    )
                }.setOnClick {
                    // Passes the full value from e(), not the display name.
                    onFileClicked(fileContent.e())
                }.build()
            }
        }
    }

    /**
     * Cell for a file that is being or was uploaded. Its name and size come from the upload
     * content itself, not from parsing a URL.
     */
    fun createFileUploadCell(
        uploadContent: MessageContent.FileUpload,
        item: MessageContainer,
        parentView: ViewGroup,
        outboundMessageColor: Int,
        outboundMessageTextColor: Int,
        inboundMessageColor: Int,
        inboundMessageTextColor: Int,
        dangerColor: Int,
        dangerTextColor: Int,
        onFailedMessageClicked: (MessageContainer) -> Unit,
    ): View {
        return FileCellView(parentView.context).apply {
            render { renderingUpdate ->
                renderingUpdate.toBuilder().setState {
                    // Failed is checked before Sent here. The result matches createFileCell,
                    // because a status is never both Failed and Sent.
                    val textColor = when {
                        item.direction == Direction.INBOUND -> {
                            inboundMessageTextColor
                        }
                        item.status is MessageStatus.Failed -> {
                            dangerTextColor
                        }
                        item.direction == Direction.OUTBOUND &&
                            item.status is MessageStatus.Sent -> {
                            outboundMessageTextColor
                        }
                        else -> {
                            outboundMessageTextColor.withAlpha()
                        }
                    }

                    // A failed upload uses dangerColor at full strength, while createFileCell
                    // fades it.
                    val backgroundColor =
                        when {
                            item.direction == Direction.INBOUND -> {
                                inboundMessageColor
                            }
                            else -> when (item.status) {
                                is MessageStatus.Pending -> {
                                    outboundMessageColor.withAlpha()
                                }
                                is MessageStatus.Sent -> {
                                    outboundMessageColor
                                }
                                is MessageStatus.Failed -> {
                                    dangerColor
                                }
                            }
                        }
                    // Name and size come from c() and d() as given, with no slash or query
                    // handling.
                    it.copy(
                        fileName = uploadContent.c(),
                        fileSizeInBytes = uploadContent.d(),
                        fileNameColour = textColor,
                        fileSizeColour = textColor,
                        messageBackgroundColour = backgroundColor,
                        messageBackgroundDrawable = bubbleDrawableRes(
                            item.shape,
                            item.direction
                        )
                    )
                }.setOnClick {
                    // Only a failed upload responds to a click, which lets the caller retry or
                    // remove it. Pending and sent uploads ignore clicks.
                    if (item.status is MessageStatus.Failed) {
                        onFailedMessageClicked(item)
                    }
                }.build()
            }
        }
    }

    /**
     * Shows an image view when ImageTypes accepts content.g(), which is also used as the title.
     * Otherwise it builds the file-style fallback cell, which is the only place onFileClicked is
     * used.
     */
    fun createImageCell(
        content: MessageContent.Image,
        item: MessageContainer,
        parentView: ViewGroup,
        uriHandler: UriHandler = DefaultUriHandler,
        outboundMessageColor: Int? = null,
        outboundMessageTextColor: Int? = null,
        onFileClicked: (String) -> Unit = {},
        actionColor: Int? = null,
        actionTextColor: Int? = null,
        enablePostback: Boolean,
    ): View {
        // This check runs once at creation, so the kind of view does not change on later renders.
        return if (ImageTypes.isSupported(content.g())) {
            ImageMediaView(parentView.context).apply {
                render { renderingUpdate ->
                    renderingUpdate.toBuilder().setState {
                        // Unlike the fallback and upload cells, this view does not look at status
                        // for its colours. Pending and failed outbound images look the same as
                        // sent ones.
                        val messageColor = outboundColorOrDefault(context, outboundMessageColor)
                        val textColor = when {
                            item.direction == Direction.INBOUND -> {
                                ContextCompat.getColor(context, ColorRes.zma_color_message_inbound_text)
                            }
                            else -> {
                                outboundMessageTextColor
                                    ?: ContextCompat.getColor(context, ColorRes.zma_color_message_outbound_text)
                            }
                        }
                        // Inbound uses the theme inbound background; every other direction uses
                        // the given or theme outbound colour.
                        val messageBackground =
                            when (item.direction) {
                                Direction.INBOUND -> {
                                    ContextCompat.getColor(context, ColorRes.zma_color_message_inbound_background)
                                }
                                else -> messageColor
                            }

                        // thumbnailUri is null when content.e() is null. actionColor and
                        // actionTextColor may also be null when the caller gives none.
                        it.copy(
                            imageUri = Uri.parse(content.h()),
                            thumbnailUri = content.e()?.let { thumbnailUri -> Uri.parse(thumbnailUri) },
                            title = content.g(),
                            description = content.i(),
                            actions = contentActions(
                                item,
                                context,
                                enablePostback
                            ),
                            imageTextColour = textColor,
                            imageBackgroundColour = messageBackground,
                            actionColorInt = actionColor,
                            actionColorTextInt = actionTextColor,
                            loadingErrorString = context.getString(TextRes.zma_image_loading_error),
                            bubbleShape = bubbleShape(
                                messageShape = item.shape,
                                messageDirection = item.direction
                            )
                        )
                    }.setOnClick { uri ->
                        if (item.status is MessageStatus.Sent) {
                            // A tap on the image opens it only once it is Sent. Link buttons are
                            // routed through dispatchUri no matter what the status is.
                            uriHandler.open(uri, ActionType.IMAGE)
                        }
                    }.setOnLinkClick { uri, urlSource ->
                        dispatchUri(urlSource, uriHandler, uri)
                    }.build()
                }
            }
        } else {
            // Passes only the colour and click arguments that the file-style cell uses; the uri
            // handler and action colours are not needed there.
            createImageFallbackCell(
                content = content,
                item = item,
                parentView = parentView,
                outboundMessageColor = outboundMessageColor,
                outboundMessageTextColor = outboundMessageTextColor,
                onFileClicked = onFileClicked
            )
        }
    }

    /**
     * Colours come from ThemeColors at render time, not from arguments, so it needs no message
     * item.
     */
    fun createPlaceholderCell(parentView: ViewGroup): View {
        return PlaceholderCellView(parentView.context).apply {
            render { renderingUpdate ->
                renderingUpdate.toBuilder().setState {
                    it.copy(
                        cellColor = ThemeColors.inboundMessageColor,
                        placeholderColor = ThemeColors.onBackgroundColor,
                    )
                }.build()
            }
        }
    }

    /**
     * Fallback for content no other builder handles. It shows a fixed label on a half-alpha danger
     * background and has no click handlers.
     */
    fun createUnsupportedCell(
        item: MessageContainer,
        parentView: ViewGroup,
        outboundMessageTextColor: Int,
        dangerColor: Int,
    ): View = TextCellView(parentView.context).apply {
        c { renderingUpdate ->
            renderingUpdate.toBuilder().setState {
                val text = context.getString(
                    TextRes.zma_conversation_message_label_cant_be_displayed
                )
                // Direction and status are not checked; only the shape and direction pick the
                // outline.
                it.copy(
                    text = text,
                    textColor = outboundMessageTextColor,
                    backgroundColorInt = dangerColor.withAlpha(),
                    backgroundDrawableRes =
                    bubbleDrawableRes(item.shape, item.direction),
                )
            }.build()
        }
    }

    /**
     * Image being uploaded. Overlays show progress or failure, and tapping either reports the
     * failure or opens the sent image.
     */
    fun createUploadImageCell(
        content: MessageContent.FileUpload,
        item: MessageContainer,
        parentView: ViewGroup,
        outboundMessageColor: Int?,
        onFailedMessageClicked: (MessageContainer) -> Unit,
        uriHandler: UriHandler,
        outboundMessageTextColor: Int?,
    ): View =
        ImageMediaView(parentView.context).apply {
            render { renderingUpdate ->
                renderingUpdate.toBuilder().setState {
                    val messageColor = outboundColorOrDefault(context, outboundMessageColor)
                    // Inbound uses theme text. Outbound Sent uses the given or theme outbound
                    // colour. Outbound Pending and Failed use it at half alpha.
                    val textColor = when {
                        item.direction == Direction.INBOUND -> {
                            ContextCompat.getColor(context, ColorRes.zma_color_message_inbound_text)
                        }
                        item.direction == Direction.OUTBOUND &&
                            item.status is MessageStatus.Sent -> {
                            outboundMessageTextColor
                                ?: ContextCompat.getColor(context, ColorRes.zma_color_message_outbound_text)
                        }
                        else -> {
                            (
                                outboundMessageTextColor
                                    ?: ContextCompat.getColor(context, ColorRes.zma_color_message_outbound_text)
                                ).withAlpha()
                        }
                    }
                    // Outbound Failed uses the alert colour at half alpha, matching the image
                    // fallback cell and not the danger colour used in createFileUploadCell.
                    val messageBackground =
                        when {
                            item.direction == Direction.INBOUND -> {
                                ContextCompat.getColor(context, ColorRes.zma_color_message_inbound_background)
                            }
                            else -> when (item.status) {
                                is MessageStatus.Pending -> {
                                    messageColor.withAlpha()
                                }
                                is MessageStatus.Sent -> {
                                    messageColor
                                }
                                is MessageStatus.Failed -> {
                                    ContextCompat.getColor(context, ColorRes.zma_color_alert).withAlpha()
                                }
                            }
                        }

                    // The same content.e() value is used for both image and thumbnail. The loading
                    // overlay shows only while Pending and the failed overlay only when Failed, so
                    // at most one is shown.
                    it.copy(
                        imageUri = Uri.parse(content.e()),
                        thumbnailUri = Uri.parse(content.e()),
                        title = content.b(),
                        showLoadingOverlay = item.status is MessageStatus.Pending,
                        showFailedOverlay = item.status is MessageStatus.Failed,
                        imageTextColour = textColor,
                        imageBackgroundColour = messageBackground,
                        bubbleShape = bubbleShape(
                            messageShape = item.shape,
                            messageDirection = item.direction
                        )
                    )
                }.setOnClick {
                    // A Pending upload ignores taps. Failed goes to the retry callback, and Sent
                    // opens the value from content.e() as an IMAGE action.
                    if (item.status is MessageStatus.Failed) {
                        onFailedMessageClicked(item)
                    } else if (item.status is MessageStatus.Sent) {
                        uriHandler.open(content.e(), ActionType.IMAGE)
                    }
                }.build()
            }
        }

    /**
     * Passes the caller's rendering lambda straight to the form view, so all field state and
     * callbacks come from the caller.
     */
    fun createFieldCell(
        parentView: ViewGroup,
        renderingUpdate: (FormRendering<Field>) -> FormRendering<Field>
    ) =
        FieldFormView<Field>(parentView.context).apply {
            render(renderingUpdate)
        }

    /**
     * Same pattern as createFieldCell, but for a form response view.
     */
    fun createRenderedCell(
        parentView: ViewGroup,
        renderingUpdate: (FormResponse) -> FormResponse
    ) =
        FormView(parentView.context).apply {
            render(renderingUpdate)
        }
}
