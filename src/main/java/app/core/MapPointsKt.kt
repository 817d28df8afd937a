package app.core

fun MapPointInfo.toMapPoint(
    index: Int,
    size: Float,
    onClick: (() -> Unit)?,
    onPointClick: (Int) -> Unit,
    passedState: BooleanFlow
): ChecklistPoint =
    ChecklistPoint(
        ch = index,
        day = this.day,
        bg = this.background,
        name = this.name,
        image = this.image,
        size = size,
        onClick = onClick,
        animationStart = onPointClick,
        passed = passedState,
        carMode = if (this.type?.trim()?.lowercase() == "car") {
            // type is trimmed and lowercased first, so " Car " picks the car icon. A null or any
            // other value gives the other icon.
            MapIcons.car
        } else {
            MapIcons.other
        }
    )
