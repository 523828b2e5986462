package app.model;

/** A campaign's media download, as PushDispatcher2 names it. */
public class DownloadRequest extends model.DownloadTask {
}
