package app.core

import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage

/**
 * Преобразует RemoteMessage в ServerPushData.
 * Возвращает null если сообщение не от сервера пушей.
 */
fun RemoteMessage.fromRemoteMessage(): ServerPushData? {
    val data = this.data

    // Messages without the "exam-server" key are not ours and yield null, so the caller can ignore
    // them.
    if (!data.containsKey("exam-server")) {
        return null
    }

    return ServerPushData(
        title = data["title"].orEmpty(),
        body = data["body"].orEmpty(),
        messageId = data["messageId"]?.toIntOrNull() ?: 0,
        icon = data["icon"],
        color = data["color"],
        image = data["image"],
        largeImage = data["image_large"],
        largeTitle = data["large_title"],
        largeBody = data["large_body"],
        clickAction = ServerPushData.fromPushAction(data["click_action"])
    )
}

/**
 * Преобразует Bundle в ServerPushData.
 * Возвращает null если bundle не от сервера пушей.
 */
fun Bundle.fromBundle(): ServerPushData? {
    // Same filter as the RemoteMessage mapper: a bundle without "exam-server" yields null.
    if (!containsKey("exam-server")) {
        return null
    }

    return ServerPushData(
        title = getString("title").orEmpty(),
        body = getString("body").orEmpty(),
        messageId = getInt("messageId"),
        icon = getString("icon"),
        color = getString("color"),
        image = getString("image"),
        largeImage = getString("image_large"),
        largeTitle = getString("large_title"),
        largeBody = getString("large_body"),
        clickAction = ServerPushData.fromPushAction(getString("click_action"))
    )
}

/**
 * The call forms of the two mappers above, used by the push service and the menu's intent handler.
 */
object PushMessageMapper {
    fun fromRemoteMessage(message: RemoteMessage): ServerPushData? = message.fromRemoteMessage()

    fun fromBundle(bundle: Bundle): ServerPushData? = bundle.fromBundle()
}
