package kotlinx.coroutines.flow.internal

import kotlinx.coroutines.flow.FlowCollector

/** Collects the upstream of this operator directly into [collector]. */
internal suspend fun <T> ChannelFlowOperator<*, T>.collectUndispatched(
    collector: FlowCollector<T>
) = flowCollect(collector)
