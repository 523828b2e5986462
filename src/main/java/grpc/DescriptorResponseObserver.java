package grpc;

/**
 * Makes the service's stubs on a channel.
 */
public class DescriptorResponseObserver implements io.grpc.stub.AbstractStub.StubFactory<ServiceMethods.ChannelStub> {
    @Override
    public ServiceMethods.ChannelStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
        return new ServiceMethods.ChannelStub(channel, callOptions, null);
    }
}
