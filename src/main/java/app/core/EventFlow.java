/*
 * Narrows Flow to a flow whose collect takes a FlowCollector and a Continuation and returns the
 * suspend result.
 */
package app.core;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public interface EventFlow extends Flow {

  @Override
  Object collect(FlowCollector sharedFlowCollector, Continuation continuation);

}
