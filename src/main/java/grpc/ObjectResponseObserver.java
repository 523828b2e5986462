package grpc;

/**
 * Declares no members; it adds nothing beyond the implemented interface.
 */
public class ObjectResponseObserver implements io.grpc.stub.b_2.a_2<Object> {
}
