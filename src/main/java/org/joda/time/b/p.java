/*
 * A printer contract with two int-returning methods, one of them taking a limit, and a method that
 * writes into a StringBuffer; m uses the two-argument one to size its buffer.
 */
package org.joda.time.b;

import java.util.Locale;

import org.joda.time.ReadablePeriod;

public interface p {
    int a(ReadablePeriod period, int limit, Locale locale);

    int a(ReadablePeriod period, Locale locale);

    void a(StringBuffer buffer, ReadablePeriod period, Locale locale);
}
