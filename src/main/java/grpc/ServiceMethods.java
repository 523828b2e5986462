/*
 * Holds a blocking stub type and a shared method descriptor for a call that takes
 * CampaignFetchRequest and returns FetchResponse.
 */
package grpc;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.MethodDescriptor;
import io.grpc.stub.AbstractBlockingStub;

public final class ServiceMethods {
    public static final class ChannelStub extends AbstractBlockingStub<ChannelStub> {
        public ChannelStub(Channel channel, CallOptions callOptions, ObjectResponseObserver observer) {
            super(channel, callOptions);
        }

        @Override
        protected ChannelStub build(Channel channel, CallOptions callOptions) {
            // AbstractStub calls build to make a copy whenever call options change, for example
            // through withDeadline.
            return new ChannelStub(channel, callOptions, null);
        }
    }

    /**
     * Volatile, so a descriptor assigned on one thread is seen by others.
     */
    public static volatile MethodDescriptor<CampaignFetchRequest, FetchResponse> descriptor;
}
