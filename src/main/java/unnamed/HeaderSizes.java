/*
 * Byte lengths of the start and end tags that btaAddSignatures writes around a payload.
 */
package unnamed;

public final class HeaderSizes
{
    public static final int START_SIGNATURE_SIZE = 17;
    public static final int END_SIGNATURE_SIZE = 18;
}
