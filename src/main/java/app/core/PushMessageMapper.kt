package app.core

import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage

/**
 * Преобразует RemoteMessage в PushPayload.
 * Возвращает null если сообщение не от сервера пушей.
 */
fun RemoteMessage.fromRemoteMessage(): PushPayload? {
    val data = this.data

    // Messages without the "exam-server" key are not ours and yield null, so the caller can ignore
    // them.
    if (!data.containsKey("exam-server")) {
        return null
    }

    return PushPayload(
        title = data["title"].orEmpty(),
        text = data["body"].orEmpty(),
        messageId = data["messageId"]?.toIntOrNull() ?: 0,
        iconUrl = data["icon"],
        color = data["color"],
        imageSmall = data["image"],
        imageSmallLarge = data["image_large"],
        titleLarge = data["large_title"],
        textLarge = data["large_body"],
        clickAction = PushPayload.toClickAction(data["click_action"])
    )
}

/**
 * Преобразует Bundle в PushPayload.
 * Возвращает null если bundle не от сервера пушей.
 */
fun Bundle.fromBundle(): PushPayload? {
    // Same filter as the RemoteMessage mapper: a bundle without "exam-server" yields null.
    if (!containsKey("exam-server")) {
        return null
    }

    return PushPayload(
        title = getString("title").orEmpty(),
        text = getString("body").orEmpty(),
        messageId = getInt("messageId"),
        iconUrl = getString("icon"),
        color = getString("color"),
        imageSmall = getString("image"),
        imageSmallLarge = getString("image_large"),
        titleLarge = getString("large_title"),
        textLarge = getString("large_body"),
        clickAction = PushPayload.toClickAction(getString("click_action"))
    )
}
