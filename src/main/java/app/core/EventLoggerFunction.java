/*
 * Script-callable function registered as internal.eventLogger. It takes exactly three arguments,
 * evaluates each in the script context, and forwards an event name, a time and a parameter map to
 * the EventLogger.
 */
package app.core;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class EventLoggerFunction extends NamedFunction {
   public final EventLogger logger;

   public EventLoggerFunction(EventLogger logger) {
      super("internal.eventLogger");
      this.logger = logger;
   }

   @Override
   public final ScriptValue invoke(ScriptContext context, List args) {
      ScriptArgs.checkArgCount(this.name, 3, args);
      String eventName = context.evaluate((ScriptValue)args.get(0)).asString();
      // The evaluated number goes through ScriptArgs.truncate and then the long cast, which drops
      // any fractional part.
      long time = (long)ScriptArgs.truncate(context.evaluate((ScriptValue)args.get(1)).asNumber());
      ScriptValue params = context.evaluate((ScriptValue)args.get(2));
      Map paramMap;
      // A third argument that is not a ScriptObject yields an empty map instead of an error.
      if (params instanceof ScriptObject) {
         paramMap = ScriptArgs.toMap((ScriptObject)params);
      } else {
         paramMap = new HashMap();
      }

      this.logger.logEvent(eventName, time, paramMap);
      // The function returns ScriptValue.NO_VALUE after logging.
      return ScriptValue.NO_VALUE;
   }
}
