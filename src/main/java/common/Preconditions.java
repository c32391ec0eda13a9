package common;

import org.checkerframework.checker.nullness.compatqual.NonNullDecl;

public final class Preconditions {

    /**
     * Returns the reference unchanged so the check can be used inline.
     */
    @NonNullDecl
    public static <T> T checkNotNull(@NonNullDecl T reference) {
        // throws NullPointerException when reference is null
        reference.getClass();
        return reference;
    }

}
