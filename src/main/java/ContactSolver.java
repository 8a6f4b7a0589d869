/**
 * Has one abstract method, so a lambda or method reference can implement it.
 */
public interface ContactSolver {
    int resolve(ContactInfo[] contactInfo, Body body1, Body body2);
}
