/*
 * Models a nickname form as one of four states, each exposing the current nickname through the
 * shared open property. Only the editing and error states carry the edit and save callbacks. The
 * saving and success states carry just the nickname. Because these are data classes, equality
 * compares the callback lambdas as well.
 */
package app.core

sealed class NicknameUiState(open val nickname: String) {
    /**
     * 编辑中的 UI 状态。
     */
    data class NicknameEditingState(
        override val nickname: String,
        val onEdit: (String) -> Unit,
        val onSaveClick: (() -> Unit)
    ) : NicknameUiState(nickname) {
        /**
         * Replaces the default data class text with a short label such as Editing(...). The
         * callbacks still print through their own toString.
         */
        override fun toString(): String =
            "Editing(nickname=$nickname, onEdit=$onEdit, onSaveClick=$onSaveClick)"
    }

    /**
     * 保存中的 UI 状态。
     */
    data class NicknameSavingState(override val nickname: String) : NicknameUiState(nickname) {
        override fun toString(): String = "Saving(nickname=$nickname)"
    }

    /**
     * 保存成功的 UI 状态。
     */
    data class NicknameSuccessState(override val nickname: String) : NicknameUiState(nickname) {
        override fun toString(): String = "Success(nickname=$nickname)"
    }

    /**
     * 保存失败的 UI 状态。
     */
    data class NicknameErrorState(
        override val nickname: String,
        val error: TextResource,
        val onEdit: (String) -> Unit,
        val onSaveClick: (() -> Unit)
    ) : NicknameUiState(nickname) {
        override fun toString(): String =
            "Error(nickname=$nickname, error=$error, onEdit=$onEdit, onSaveClick=$onSaveClick)"
    }
}
