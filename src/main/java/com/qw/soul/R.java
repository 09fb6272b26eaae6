package com.qw.soul;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int permission_calender = 2131558437;
        public static final int permission_call = 2131558438;
        public static final int permission_camera = 2131558439;
        public static final int permission_contact = 2131558440;
        public static final int permission_jump_failed = 2131558441;
        public static final int permission_location = 2131558442;
        public static final int permission_microphone = 2131558443;
        public static final int permission_phone_status = 2131558444;
        public static final int permission_sensor = 2131558445;
        public static final int permission_sms = 2131558446;
        public static final int permission_storage = 2131558447;
        public static final int permission_undefined = 2131558448;
    }
}
