/*
 * Holds the immutable inputs for one file cell: a click callback and a FileState. It is built
 * through Builder, and toBuilder copies the current values so a caller can change one part and
 * rebuild.
 */
package app.filecell

class FileCellRendering(builder: Builder) {
    val onClick: () -> Unit = builder.getOnClick()
    val state: FileState = builder.getState()

    constructor() : this(Builder())

    class Builder() {
        constructor(rendering: FileCellRendering) : this() {
            onClick = rendering.onClick
            state = rendering.state
        }

        private var onClick: () -> Unit = {}
        private var state: FileState = FileState()

        internal fun getOnClick() = onClick
        internal fun getState() = state

        fun setOnClick(onCellClicked: () -> Unit): Builder {
            this.onClick = onCellClicked
            return this
        }

        // Transforms the current state instead of replacing it. For example, { it.copy(fileName =
        // "a.pdf") } keeps size and colors unchanged.
        fun updateState(stateUpdate: (FileState) -> FileState): Builder {
            this.state = stateUpdate(this.state)
            return this
        }

        fun build() = FileCellRendering(this)
    }

    fun toBuilder(): Builder = Builder(this)
}
