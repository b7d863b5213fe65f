package org.cocos2dx.lib;

public final class R {
    public static final class layout {
        public static final int edittext_clear = 0x7f040029;
    }
    public static final class drawable {
        public static final int clear = 0x7f020055;
    }
    public static final class id {
        public static final int et_text = 0x7f0e009c;
        public static final int btn_complete = 0x7f0e009d;
        public static final int btn_cancel = 0x7f0e009e;
    }
    public static final class string {
        public static final int sure = 0x7f080014;
        public static final int cancel = 0x7f080013;
    }
    public static final class dimen {
        public static final int padding_size = 0x7f090096;
    }
}
