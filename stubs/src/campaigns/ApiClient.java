// Stand-in for Firebase In-App Messaging's gRPC client (not served): the stub whose channel and
// call options a campaign fetch uses.
package campaigns;

import io.grpc.stub.AbstractStub;

public class ApiClient {
    public final AbstractStub<?> stub;

    public ApiClient(AbstractStub<?> stub) {
        this.stub = stub;
    }
}
