package app.reference;

import java.util.HashMap;

/**
 * One entry of a case's reference links: a web page (pageUrl) or a native screen (nativeAction).
 */
public final class ReferenceLink {
    public String name;
    public String pageUrl;
    public Integer count;
    public Icon icon;
    public NativeAction nativeAction;

    public static final class Icon {
        public String font;
        public String characterCode;
    }

    public static final class NativeAction {
        public String apiName;
        public String action;
        public HashMap<String, Object> params;
    }
}
