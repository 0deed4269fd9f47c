package pl.droidsonroids.gif;

public final class R {

    public static final class attr {

        public static final int freezesAnimation = 0x7f0100f8;

        public static final int gifSource = 0x7f0100f6;

        public static final int isOpaque = 0x7f0100f7;
    }

    public static final class styleable {

        public static final int GifView_freezesAnimation = 0;

        public static final int GifTextureView_gifSource = 0;
        public static final int GifTextureView_isOpaque = 1;

        public static final int[] GifView = { 0x7f0100f8 };
        public static final int[] GifTextureView = { 0x7f0100f6, 0x7f0100f7 };
    }
}
