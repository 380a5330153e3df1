/*
 * Runs a script operation that is either parsed from source text or supplied as an object. Inputs
 * come from the source and the context, and output items are routed to the context's item handler.
 * execute resets the inputs, looks up the operation by name when needed, reparses the source plus
 * suffix, and calls process. process builds the operation info once, then either writes info or
 * invokes the operation. invoke replays recorded results for recorded operations and otherwise
 * runs the operation with optional interrupt registration.
 */
package SynoLix;

public class RsbOperation implements ItemHandler, CallStatement {
   private String displayName;
   private String operationName;
   /**
    * The source and its suffix are reparsed together on every execute; both stay empty when the
    * Operation constructor is used.
    */
   private String source = "";
   private String sourceSuffix = "";
   private ScriptItem inputs = new ScriptItem();
   private Operation operation;
   /**
    * Built by the first process call and reused afterwards, so the display name and description
    * captured then stay fixed.
    */
   private OperationInfo info = null;
   /**
    * Taken from the context in process; until then handleItem does nothing.
    */
   private ItemHandler itemHandler = null;

   public RsbOperation(String source) throws ScriptException {
      this.source = source;
      // Parsing fills the inputs and returns the operation name, which is also used as the display
      // name.
      this.operationName = ScriptUtil.parseOperation(source, this.inputs);
      this.displayName = this.operationName;
   }

   public RsbOperation(Operation operation) throws ScriptException {
      this.operation = operation;
      this.operationName = ScriptUtil.getOperationName(operation);
      this.displayName = "RSBOperation";
   }

   @Override
   public void execute(ScriptContext context, boolean flag) throws ScriptException {
      // Fresh inputs on each run keep values from an earlier execution from carrying over, and the
      // parse done in the constructor is replaced here.
      this.inputs = new ScriptItem();
      if (this.operation == null) {
         // A name lookup is needed only in the source-text form; its result is cached, so later
         // runs reuse the same operation.
         this.operation = context.lookupOperation(this.operationName);
      }
      ScriptUtil.parseOperation(this.source + this.sourceSuffix, this.inputs);
      this.process(this.operation, context);
   }

   private void invoke(Operation operation, OperationCall call) throws ScriptException {
      // An index other than -1 marks a recorded operation. Its input item, filtered with "*", is
      // recorded, and the stored results are loaded and written to the output one by one instead
      // of running the operation.
      int recordedIndex = RecordedOperations.indexOf(operation);
      if (recordedIndex != -1) {
         RecordedOperations.record(new ItemWrapper(call.getInput().getItem().filter("*", true)), recordedIndex);
         RecordedItem[] results = RecordedOperations.getResults(recordedIndex);

         for(int i = 0; i < results.length; ++i) {
            call.getOutput().load(results[i]);
            call.writeOutput();
         }
      } else {
         InterruptCallback callback = null;
         // Registration needs both an interruptible operation and an interruptcallback setting,
         // and the finally block unregisters it even when execute throws.
         if (operation instanceof InterruptibleOperation && call.getSetting("interruptcallback") != null) {
            callback = (InterruptCallback)call.getSetting("interruptcallback");
            callback.register((InterruptibleOperation)operation);
         }

         try {
            operation.execute(call);
         } finally {
            if (callback != null) {
               callback.unregister((InterruptibleOperation)operation);
            }

         }
      }

   }

   public void process(Operation operation, ScriptContext context) throws ScriptException {
      if (this.info == null) {
         this.info = new OperationInfo(null, this.displayName);
         String description = operation.getDescription();
         if (description != null) {
            this.info.setDescription(new String[]{description});
         }
      }

      // In info mode only the operation info is written, and the operation is not run.
      if (context.settings.mode != null && context.settings.mode.equals("info")) {
         this.info.writeInfo(context);
      } else {
         // Context parameters are merged into the parsed inputs before mapping. When the info is
         // not strict, the raw inputs are also merged onto the mapped result.
         this.inputs.merge(context.getParameters());
         ScriptItem resolved = this.info.mapInputs(this.inputs, context);
         if (!this.info.strict) {
            resolved.merge(this.inputs);
         }

         ItemWrapper input = new ItemWrapper(resolved);
         ItemWrapper output = new ItemWrapper(context.getOutput());
         ItemWrapper current = new ItemWrapper(context.getCurrentItem());
         ScriptItem currentItem = context.getCurrentItem();
         String outputName = this.info.getOutputName();
         this.itemHandler = context.getItemHandler();
         if (!PropertyUtil.isEmpty(outputName)) {
            output.setName(outputName);
         }

         try {
            // The top of the path stack is stored on the current item as _path for the duration of
            // the call and cleared in finally, even on failure.
            currentItem.setValue("_path", context.pathStack.peek());
            this.invoke(operation, new OperationCall(context, input, output, current, this));
         } catch (Exception e) {
            // Abort and stop exceptions pass through untouched. Any non-script exception is
            // wrapped with an error code taken from the operation name. A script exception keeps
            // its own non-empty code; otherwise it is rethrown with that derived code and its
            // original message.
            if (e instanceof ScriptAbortException) {
               throw (ScriptAbortException)e;
            }

            if (e instanceof ScriptStopException) {
               throw (ScriptStopException)e;
            }

            if (!(e instanceof ScriptException)) {
               throw new ScriptException(ScriptUtil.getErrorCode(this.operationName), e.getMessage(), e);
            }

            if (((ScriptException)e).getCode() != null && ((ScriptException)e).getCode().length() != 0) {
               throw (ScriptException)e;
            }

            throw new ScriptException(ScriptUtil.getErrorCode(this.operationName), ((ScriptException)e).getMessage(), e);
         } finally {
            currentItem.setValues("_path", null);
         }

      }
   }

   @Override
   public void handleItem(ScriptContext context, ScriptItem item) throws ScriptException {
      // When the last and current items differ, the current item's values are merged into the last
      // item before the handler receives the new item.
      if (this.itemHandler != null) {
         ScriptItem lastItem = context.getLastItem();
         ScriptItem currentItem = context.getCurrentItem();
         if (lastItem != currentItem) {
            lastItem.merge(currentItem);
         }

         this.itemHandler.handleItem(context, item);
      }

   }
}
