/*
 * Single-method callback receiving a boxed Boolean, which therefore may be null.
 */
package app.ui.ads;

public interface BooleanCallback {

    void onResult(Boolean result);
}
