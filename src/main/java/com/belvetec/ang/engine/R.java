package com.belvetec.ang.engine;

/**
 * Stand-in for the generated {@code R} class, keeping the resource ids resolvable.
 */
public final class R {

    private R() {
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 0x7f13001d;
        public static int app_tile_first_use = 0x7f13002e;
        public static int connection_runing_task_left = 0x7f13004b;
        public static int connection_test_available = 0x7f13004c;
        public static int connection_test_error = 0x7f13004d;
        public static int notification_action_random_reconnect = 0x7f130154;
        public static int notification_action_stop_v2ray = 0x7f130155;
        public static int title_pref_auto_update_subscription = 0x7f13024e;
        public static int title_real_ping_all_server = 0x7f13027f;
        public static int title_service_restart = 0x7f130283;
        public static int toast_allow_insecure_deprecated = 0x7f13029a;
        public static int toast_config_file_invalid = 0x7f13029c;
        public static int toast_incorrect_protocol = 0x7f1302a3;
        public static int toast_root_required = 0x7f1302b0;
        public static int toast_services_start = 0x7f1302b3;
        public static int toast_warning_pref_proxysharing_short = 0x7f1302b8;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int ic_stat_direct = 0x7f080113;
        public static int ic_stat_name = 0x7f080114;
        public static int ic_stat_proxy = 0x7f080115;
        public static int ic_delete_24dp = 0x7f0800cc;
        public static int ic_restore_24dp = 0x7f0800fe;
        public static int ic_shuffle_24dp = 0x7f080108;
    }
}
