package me.grantland.widget;

public final class R {
    public static final class styleable {
        public static final int AutofitTextView_minTextSize = 0;
        public static final int AutofitTextView_precision = 1;
        public static final int AutofitTextView_sizeToFit = 2;
        public static final int[] AutofitTextView = new int[] {
            0x7f0100ac, 0x7f0100ad, 0x7f0100ae
        };
    };
    public static final class attr {
        public static final int minTextSize = 0x7f0100ac;
        public static final int precision = 0x7f0100ad;
        public static final int sizeToFit = 0x7f0100ae;
    };
}
