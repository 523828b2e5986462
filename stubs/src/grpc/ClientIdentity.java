// Stand-in for a Firebase In-App Messaging request message (not served): the requesting install,
// as plain values.
package grpc;

import com.google.protobuf.GeneratedMessageLite;

public final class ClientIdentity extends GeneratedMessageLite {
    public String projectId;
    public String installationId;
    public String authToken;

    public static Builder newBuilder() {
        return new Builder(new ClientIdentity());
    }

    public static void setProjectId(ClientIdentity identity, String projectId) {
        identity.projectId = projectId;
    }

    public static void setInstallationId(ClientIdentity identity, String installationId) {
        identity.installationId = installationId;
    }

    public static void setAuthToken(ClientIdentity identity, String authToken) {
        identity.authToken = authToken;
    }
}
