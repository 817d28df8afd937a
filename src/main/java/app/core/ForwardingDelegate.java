/*
 * Wraps another io.grpc.o_2 and passes a, b, c and d through to it unchanged, so a subclass
 * overrides only the calls it alters.
 */
package app.core;

public abstract class ForwardingDelegate extends io.grpc.o_2 {
    public final io.grpc.o_2 delegate;

    public ForwardingDelegate(io.grpc.o_2 delegate) {
        // A null delegate is rejected here, because every forwarded call would otherwise fail on
        // it later.
        Preconditions.checkNotNull(delegate, "delegate can not be null");
        this.delegate = delegate;
    }

    @Override
    public String a() {
        return this.delegate.a();
    }

    @Override
    public void b() {
        this.delegate.b();
    }

    @Override
    public void c() {
        this.delegate.c();
    }

    @Override
    public void d(io.grpc.o_2.d listener) {
        this.delegate.d(listener);
    }

    @Override
    public String toString() {
        // The text lists the wrapped object under the key delegate.
        return ToStringHelpers.of(this).add("delegate", this.delegate).toString();
    }
}
