/*
 * Immutable description of a rectangle shape in a Lottie animation. It holds a name, two
 * PlaybackSource values, a ScalarValue and a boolean. toContent turns it into a RectangleContent
 * tied to the given drawable and layer.
 */
package app.core;

public class RectangleShape implements ShapeModel {
    public final PlaybackSource clip;
    public final String name;
    public final ScalarValue position;
    public final PlaybackSource size;
    public final boolean clip2;

    public RectangleShape(String str, PlaybackSource animatableValue, PlaybackSource animatableValue2, ScalarValue scalarValue, boolean z) {
        this.name = str;
        this.clip = animatableValue;
        this.size = animatableValue2;
        this.position = scalarValue;
        this.clip2 = z;
    }

    @Override
    public ShapeContent toContent(LottieDrawable lottieDrawable, LottieComposition lottieComposition, DrawingLayer layer) {
        // The content receives the drawable, the layer and this model.
        return new RectangleContent(lottieDrawable, layer, this);
    }

    /**
     * The getter names do not match the fields they return: getAlignment returns the position
     * field, getPosition returns the name, and isClip returns clip2.
     */
    public ScalarValue getAlignment() {
        return this.position;
    }

    public String getPosition() {
        return this.name;
    }

    public PlaybackSource getSize() {
        return this.size;
    }

    public PlaybackSource getClip() {
        return this.clip;
    }

    public boolean isClip() {
        return this.clip2;
    }

    /**
     * toString prints the clip field under the label position, followed by size.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("RectangleShape{position=");
        sb.append(this.clip);
        sb.append(", size=");
        sb.append(this.size);
        sb.append("}");
        return sb.toString();
    }
}
