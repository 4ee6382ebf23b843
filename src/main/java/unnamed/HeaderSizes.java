package unnamed;

public final class HeaderSizes
{
    public static final int SEGMENT_A_SIZE = 17;
    public static final int SEGMENT_B_SIZE = 18;
}
