package app.core;

public interface EventFlow extends Flow {

  @Override
  Object collect(FlowCollector sharedFlowCollector, Continuation continuation);

}
