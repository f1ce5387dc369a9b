package miteren;

import java.util.ListIterator;

/**
 * Rewrites one method's instruction list as a state machine. State 0 looks for a GETFIELD (180).
 * State 1 deletes up to and including a matching INVOKEVIRTUAL (182). State 2 deletes until a
 * size-8 node is followed by ALOAD and a matching GETFIELD. State 3 handles the next node. State 4
 * finds the INVOKESTATIC.
 */
class InstructionPatcher extends ToggleBase {
  @Override
  public final boolean accept(ClassInfo holder, ClassNode c) {
    ListIterator it = Util.listIterator(c.instructions);
    // state counts how many steps of the expected instruction pattern were matched so far
    int state = 0;
    FlowNode insn = null;
    while (it.hasNext()) {
      insn = (FlowNode) it.next();
      if (state == 0) {
        if (Util.opcodeOf(insn) == 180) {
          FieldInsn f = (FieldInsn) insn;
          if (Util.matchesField(f, "9s/9Z0H'7n,CB;6<?(/[J^siEWoEO=`M)CLJ!6s]", null)) {
            // After remove, previous() returns the instruction just before the matched field read,
            // so both of them are deleted.
            it.remove();
            it.previous();
            it.remove();
            ++state;
          }
        }
      } else if (state == 1) {
        it.remove();
        if (Util.opcodeOf(insn) == 182) {
          InvokeInsn inv = (InvokeInsn) insn;
          if (Util.matchesMethod(inv, "CcWJVN^Qol6C&OXe6P+A,V5HQ63oH^cZF%Q0Rj5Q")) ++state;
        }
      } else {
        if (state == 2) {
          if (insn.size() == 8) {
            FlowNode node = insn;
            int count = 0;
            // Looks ahead past nodes whose opcode is -1 without removing them, counting each step
            // so the cursor can be put back.
            while (it.hasNext() && Util.opcodeOf(node) == -1) {
              node = (FlowNode) it.next();
              ++count;
            }
            if (Util.opcodeOf(node) == 25 && it.hasNext()) {
              node = (FlowNode) it.next();
              ++count;
              if (Util.opcodeOf(node) == 180) {
                FieldInsn field = (FieldInsn) node;
                if (Util.matchesField(field, "V11D`=BjYAe?Bo><Jn5>IbF.,$v#^A&%h%@@swJT", null)) ++state;
              }
            }
            // Rewinds the cursor so the looked-ahead nodes stay in place and are visited again by
            // the main loop.
            while (count-- > 0) {
              it.previous();
            }
          } else {
            it.remove();
          }
        } else if (state == 3) {
          // A size-14 node is deleted and a size-4 node is kept. Either one moves the match on to
          // the final state.
          if (insn.size() == 14) {
            it.remove();
            ++state;
          } else if (insn.size() == 4) {
            ++state;
          }
        } else if (Util.opcodeOf(insn) == 184) {
          InvokeInsn m = (InvokeInsn) insn;
          if (Util.matchesMethod(m, "Tr3JioE@SBV7*[OkT@7@jV/<i3g;l5e!V20e5%K,")) {
            it.remove();
            // The two instructions after the deleted static call are overwritten in place: the
            // first becomes the hook call, the second a NopInsn.
            it.next();
            it.set(Util.methodInsn(ClassRegistry2.HOOK, "()V"));
            it.next();
            it.set(new NopInsn(9));
            // The entries and cache are reset before the holder class is inlined into c.
            c.entries.clear();
            c.cache = null;
            Util.inlineFrom(c, Util.loadNode(c, holder.className), true);
            this.flag = true;
            return true;
          }
        }
      }
    }
    // This also returns true when the pattern never completes, but flag is then left unset.
    return true;
  }
}
