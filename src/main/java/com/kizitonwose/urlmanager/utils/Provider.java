/*
 * Lists the link-shortening providers and gives each one a label string resource, a flag for
 * whether its notice was shown, and a display name from toString. The notice flag lives in one of
 * two places. IS_GD and V_GD keep it only in memory, while the other four read and write it
 * through the Pref singleton.
 */
package com.kizitonwose.urlmanager.utils;

import com.kizitonwose.urlmanager.R;
import com.kizitonwose.urlmanager.data.source.Pref;

public enum Provider {
    
    IS_GD {
        // Starts true, so this provider's notice counts as already shown unless someone sets it
        // false. The value is held on the enum constant, so it is shared process-wide and resets
        // when the process restarts.
        private boolean noticeShown = true;
        // Never assigned, so it stays at its default of 0.
        private int labelRes;

        @Override
        public void setNoticeShown(boolean noticeShown) {
            this.noticeShown = noticeShown;
        }

        @Override
        public boolean isNoticeShown() {
            return noticeShown;
        }

        @Override
        public int getLabelRes() {
            return labelRes;
        }
    },
    V_GD {
        private boolean noticeShown = true;
        private int labelRes;

        @Override
        public void setNoticeShown(boolean noticeShown) {
            this.noticeShown = noticeShown;
        }

        @Override
        public boolean isNoticeShown() {
            return noticeShown;
        }

        @Override
        public int getLabelRes() {
            return labelRes;
        }
    },
    /**
     * From this constant on, the notice flag is stored in Pref instead of a field, so a value set
     * once survives restarts.
     */
    GOOGL {
        private int labelRes = R.string.googl_not_working;

        @Override
        public void setNoticeShown(boolean noticeShown) {
            Pref.INSTANCE.setHasShownGooglInfo(noticeShown);
        }

        @Override
        public boolean isNoticeShown() {
            return Pref.INSTANCE.getHasShownGooglInfo();
        }

        @Override
        public int getLabelRes() {
            return labelRes;
        }
    },
    BITLY {
        private int labelRes = R.string.bitly_not_free;

        @Override
        public void setNoticeShown(boolean noticeShown) {
            Pref.INSTANCE.setHasShownBitlyInfo(noticeShown);
        }

        @Override
        public boolean isNoticeShown() {
            return Pref.INSTANCE.getHasShownBitlyInfo();
        }

        @Override
        public int getLabelRes() {
            return labelRes;
        }
    },
    JMP {
        private int labelRes = R.string.jmp_not_working;

        @Override
        public void setNoticeShown(boolean noticeShown) {
            Pref.INSTANCE.setHasShownJmpInfo(noticeShown);
        }

        @Override
        public boolean isNoticeShown() {
            return Pref.INSTANCE.getHasShownJmpInfo();
        }

        @Override
        public int getLabelRes() {
            return labelRes;
        }
    },
    YOURLS {
        private int labelRes = R.string.requires_own_server;

        @Override
        public void setNoticeShown(boolean noticeShown) {
            Pref.INSTANCE.setHasShownYourlsInfo(noticeShown);
        }

        @Override
        public boolean isNoticeShown() {
            return Pref.INSTANCE.getHasShownYourlsInfo();
        }

        @Override
        public int getLabelRes() {
            return labelRes;
        }
    };

    /**
     * Every constant overrides these three methods; IS_GD and V_GD keep a field for the flag,
     * while the others delegate it to Pref.
     */
    public abstract void setNoticeShown(boolean noticeShown);

    public abstract boolean isNoticeShown();

    public abstract int getLabelRes();

    @Override
    public String toString() {
        // Returns the provider's domain. YOURLS has no case of its own and falls to the default
        // branch, and any constant without a case would also print "yourls".
        switch (this) {
            case IS_GD:
                return "is.gd";
            case V_GD:
                return "v.gd";
            case GOOGL:
                return "goo.gl";
            case BITLY:
                return "bit.ly";
            case JMP:
                return "j.mp";
            default:
                return "yourls";
        }
    }
}
