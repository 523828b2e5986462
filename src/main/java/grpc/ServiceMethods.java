package grpc;

import io.grpc.MethodDescriptor;

public final class ServiceMethods {
    public static final class ChannelStub extends io.grpc.stub.a_2<ChannelStub> {
        public ChannelStub(io.grpc.c_2 channel, io.grpc.b_2 callOptions, ObjectResponseObserver observer) {
            super(channel, callOptions);
        }
    }

    /**
     * Volatile, so a descriptor assigned on one thread is visible to others.
     */
    public static volatile MethodDescriptor<ReportUtils, ApiResponse> descriptor;
}
