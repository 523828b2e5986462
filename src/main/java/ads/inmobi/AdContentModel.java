package ads.inmobi;

import model.PushMessage;

/**
 * An ad request of a campaign: the primary request (url, method "get" or "post", body) with its
 * fallback, and what the answer gave (html, alternative image and link).
 */
public class AdContentModel {
    public String url;
    public String method;
    public String body;
    public String fallbackUrl;
    public String fallbackMethod;
    public String fallbackBody;
    public String html;
    public String altImage;
    public String altLink;
    /** The campaign this ad belongs to. */
    public PushMessage pushMessage;
}
