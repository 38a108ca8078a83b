package app.image

class AssetUrlResolver : UrlResolver {
    override fun resolve(imageUrl: String): String {
        return if (imageUrl.startsWith("evsanix-asset://")) {
            "file:///android_asset/evsanix/${imageUrl.removePrefix("evsanix-asset://")}"
        } else {
            imageUrl
        }
    }
}
