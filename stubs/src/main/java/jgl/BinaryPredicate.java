/*
 * Stand-in for the container library's (jgl) BinaryPredicate, which no registry serves.
 */
package jgl;

public interface BinaryPredicate {
    boolean execute(Object first, Object second);
}
