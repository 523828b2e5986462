/*
 * Stub factory that builds a ChannelStub on the given channel and call options, passing itself as
 * the stub's observer argument.
 */
package grpc;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.stub.AbstractStub;

/**
 * Makes the campaign service's blocking stubs.
 */
public class ObjectResponseObserver implements AbstractStub.StubFactory<ServiceMethods.ChannelStub> {
    @Override
    public ServiceMethods.ChannelStub newStub(Channel channel, CallOptions callOptions) {
        return new ServiceMethods.ChannelStub(channel, callOptions, this);
    }
}
