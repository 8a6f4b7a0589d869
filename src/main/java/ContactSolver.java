/**
 * Fills contactInfo with the contacts between two bodies and returns how many it found.
 */
public interface ContactSolver {
    int resolve(ContactInfo[] contactInfo, Body body1, Body body2);
}
