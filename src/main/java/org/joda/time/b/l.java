/*
 * Declares a printer contract with a length estimate and two printTo variants, one for an instant
 * given as millis with chronology, offset, zone and locale, and one for a partial; both write to
 * any Appendable and pass on its IOException.
 */
package org.joda.time.b;

import java.io.IOException;
import java.util.Locale;

import org.joda.time.Chronology;
import org.joda.time.DateTimeZone;
import org.joda.time.ReadablePartial;

interface l {
    int estimatePrintedLength();

    void printTo(Appendable appendable, long millis, Chronology chronology, int offset, DateTimeZone zone, Locale locale) throws IOException;

    void printTo(Appendable appendable, ReadablePartial partial, Locale locale) throws IOException;
}
