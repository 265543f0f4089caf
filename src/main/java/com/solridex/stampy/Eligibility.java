/*
 * Declares a single yes-or-no check that implementers answer through isEligible.
 */
package com.solridex.stampy;

public interface Eligibility {
    boolean isEligible();
}
