package model;

/**
 * The action of a campaign ("amsg"): its type ("n" for none), the value it acts on (a link, a
 * number or an app id), the message body, the button title, the URL, and the request the action
 * sends (method, what to open, parameter names and values).
 */
public class ActionInfo {
    public String type;
    public String value;
    public String body;
    public String title;
    public String url;
    public String method;
    public String open;
    public String param;
    public String sendValues;

    public ActionInfo(String type, String value, String unused, String body, String title, String url,
                      String sendType, String campaignType, String method, String open, String param,
                      String sendValues) {
        this.type = type;
        this.value = value;
        this.body = body;
        this.title = title;
        this.url = url;
        this.method = method;
        this.open = open;
        this.param = param;
        this.sendValues = sendValues;
    }
}
