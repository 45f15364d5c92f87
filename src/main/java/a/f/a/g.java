package a.f.a;

/**
 * Notification style.
 */
public abstract class g {
}
