/*
 * Deferred action on an OutputBuffer, picked by mode: 2 chooses, 3 sketches the stored FlowRecord,
 * 4 cancels the sketch, and any other mode does nothing.
 */
package com.landeren;

public class StateCommand {

  private int mode;
  private OutputBuffer target;
  private FlowRecord source;

  public StateCommand(int mode, OutputBuffer target, FlowRecord source) {
    this.mode = mode;
    this.target = target;
    this.source = source;
  }

  public void execute() {
    if (mode == 2) {
      target.choose();
    }
    if (mode == 3) {
      target.sketch(source);
    }
    if (mode == 4) {
      target.cancelSketch();
    }
  }
}
