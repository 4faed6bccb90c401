/*
 * Turns each grammar reduction of the fleet parser into a syntax-tree value. The parser calls the
 * dispatch method with a production number and its symbol stack, and the matching case reads the
 * right-hand-side values and builds a Namespace, code bag, alias, descriptor, move, expression,
 * identifier or Boolean, then wraps it in a new Symbol. Node locations are built from the left and
 * right positions of stack symbols plus the owning parser's resource. Namespaces, lists and
 * identifiers grow by mutating the leftmost value and passing that same object up. The include
 * case runs a second lexer and parser over another resource, sharing the handler and input group,
 * and returns its namespace to the outer tree.
 */
package syritec.fleet;

import java.io.InputStream;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

import java_cup.runtime.Symbol;
import java_cup.runtime.lr_parser;

import syritec.error.DefaultMessage;
import syritec.error.FileRange;
import syritec.error.UnresolvedMessageClass;
import syritec.io.Resource;
import syritec.io.ResourceName;
import syritec.rdl.DynamicIdentifier;

/**
 * Semantic actions of the generated fleet parser, one case per grammar production.
 */
class CUP$parser$actions {
  /**
   * Owning parser. The actions read its resource, handler and inputGroup fields to build
   * locations, log messages and resolve includes, so those fields must be set before parsing
   * starts.
   */
  private final parser parser;

  /**
   * Keeps the parser so that every action can reach its shared state without it being passed
   * through the stack.
   */
  CUP$parser$actions(parser _parser) {
     this.parser = _parser;
   }

   /**
    * Runs the semantic action for one reduction. The rightmost right-hand-side symbol is at
    * this_top - 0 and earlier ones at higher offsets. Each result Symbol takes its left position
    * from the first reduced symbol and its right position from the last, so the deepest offset
    * read shows how many symbols a production has. For example, case 20 reads this_top - 4, so
    * five symbols are reduced. The first Symbol argument is the nonterminal number the value is
    * filed under.
    */
   public final Symbol CUP$parser$do_action(int this_action, lr_parser this_parser, Stack this_stack, int this_top) throws Exception {
     switch (this_action) {
       case 0:
         {
           Object object = null;
           Namespace start_val = (Namespace)((Symbol)this_stack.elementAt(this_top - 1)).value;
           object = start_val;
           // Start production: the value is the parsed namespace, passed through unchanged.
           // done_parsing makes the driver stop after this reduction and return this Symbol from
           // parse(), which the include case relies on when it reads parse().value.
           Symbol result = new Symbol(0, ((Symbol)this_stack.elementAt(this_top - 1)).left, ((Symbol)this_stack.elementAt(this_top - 0)).right, object);

           this_parser.done_parsing();
           return result;
         }

       case 1:
         {
           Namespace Out = null;
           int ddleft = ((Symbol)this_stack.elementAt(this_top - 1)).left;
           int ddright = ((Symbol)this_stack.elementAt(this_top - 1)).right;
           Dynamic dd = (Dynamic)((Symbol)this_stack.elementAt(this_top - 1)).value;
           // Nonterminal 1 accumulates the namespace. A fresh namespace is started from a single
           // definition, and its location covers only that definition, not the trailing symbol at
           // this_top - 0.
           Out = new Namespace(null, null, -1, new FileRange(ddleft, ddright, this.parser.resource));
           // A null definition is skipped, which leaves an empty namespace that still has a
           // location later reductions can widen.
           if (dd != null) Out.addDynamic(dd, this.parser.handler);
           Symbol result = new Symbol(1, ((Symbol)this_stack.elementAt(this_top - 1)).left, ((Symbol)this_stack.elementAt(this_top - 0)).right, Out);

           return result;
         }

       case 2:
         {
           Namespace Out = null;
           int ddleft = ((Symbol)this_stack.elementAt(this_top - 1)).left;
           int ddright = ((Symbol)this_stack.elementAt(this_top - 1)).right;
           Dynamic dd = (Dynamic)((Symbol)this_stack.elementAt(this_top - 1)).value;
           // Same construction as case 1; the two productions differ only in which grammar symbols
           // sit on the stack.
           Out = new Namespace(null, null, -1, new FileRange(ddleft, ddright, this.parser.resource));
           if (dd != null) Out.addDynamic(dd, this.parser.handler);
           Symbol result = new Symbol(1, ((Symbol)this_stack.elementAt(this_top - 1)).left, ((Symbol)this_stack.elementAt(this_top - 0)).right, Out);

           return result;
         }

       case 3:
         {
           Namespace Out = null;
           int ddleft = ((Symbol)this_stack.elementAt(this_top - 1)).left;
           int ddright = ((Symbol)this_stack.elementAt(this_top - 1)).right;
           Dynamic dd = (Dynamic)((Symbol)this_stack.elementAt(this_top - 1)).value;
           // Same construction as case 1 for a further production shape.
           Out = new Namespace(null, null, -1, new FileRange(ddleft, ddright, this.parser.resource));
           if (dd != null) Out.addDynamic(dd, this.parser.handler);
           Symbol result = new Symbol(1, ((Symbol)this_stack.elementAt(this_top - 1)).left, ((Symbol)this_stack.elementAt(this_top - 0)).right, Out);

           return result;
         }

       case 4:
         {
           Namespace Out = null;
           int nsleft = ((Symbol)this_stack.elementAt(this_top - 1)).left;
           int nsright = ((Symbol)this_stack.elementAt(this_top - 1)).right;
           Namespace ns = (Namespace)((Symbol)this_stack.elementAt(this_top - 1)).value;
           // Wraps an included namespace in a fresh one by merging its contents. If the include
           // yielded null, the result is still a valid empty namespace located at the include.
           Out = new Namespace(null, null, -1, new FileRange(nsleft, nsright, this.parser.resource));
           if (ns != null) Out.merge(ns, this.parser.handler);
           Symbol result = new Symbol(1, ((Symbol)this_stack.elementAt(this_top - 1)).left, ((Symbol)this_stack.elementAt(this_top - 0)).right, Out);

           return result;
         }

       case 5:
         {
           Namespace Out = null;
           int emptyleft = ((Symbol)this_stack.elementAt(this_top - 1)).left;
           int emptyright = ((Symbol)this_stack.elementAt(this_top - 1)).right;
           // Empty namespace whose location is that of the symbol at this_top - 1, so later
           // definitions have a FileRange to widen.
           Out = new Namespace(null, null, -1, new FileRange(emptyleft, emptyright, this.parser.resource));
           Symbol result = new Symbol(1, ((Symbol)this_stack.elementAt(this_top - 1)).left, ((Symbol)this_stack.elementAt(this_top - 0)).right, Out);

           return result;
         }

       case 6:
         {
           Namespace Out = null;
           Namespace ns = (Namespace)((Symbol)this_stack.elementAt(this_top - 2)).value;
           int ddleft = ((Symbol)this_stack.elementAt(this_top - 1)).left;
           int ddright = ((Symbol)this_stack.elementAt(this_top - 1)).right;
           Dynamic dd = (Dynamic)((Symbol)this_stack.elementAt(this_top - 1)).value;
           // Appends to the existing namespace in place. Its own location object is widened to
           // cover the new definition, and only then is the definition added. The cast requires
           // the namespace location to be a FileRange, which holds for every namespace built in
           // cases 1 to 5.
           Out = ns;
           ((FileRange)ns.getLocation()).merge(new FileRange(ddleft, ddright, this.parser.resource));
           if (dd != null) Out.addDynamic(dd, this.parser.handler);
           // The span starts at the namespace's left position (this_top - 2), so the reduced
           // Symbol covers everything accumulated so far.
           Symbol result = new Symbol(1, ((Symbol)this_stack.elementAt(this_top - 2)).left, ((Symbol)this_stack.elementAt(this_top - 0)).right, Out);

           return result;
         }

       case 7:
         {
           Namespace Out = null;
           Namespace ns = (Namespace)((Symbol)this_stack.elementAt(this_top - 2)).value;
           int ddleft = ((Symbol)this_stack.elementAt(this_top - 1)).left;
           int ddright = ((Symbol)this_stack.elementAt(this_top - 1)).right;
           Dynamic dd = (Dynamic)((Symbol)this_stack.elementAt(this_top - 1)).value;
           // Same in-place append as case 6 for another definition kind.
           Out = ns;
           ((FileRange)ns.getLocation()).merge(new FileRange(ddleft, ddright, this.parser.resource));
           if (dd != null) Out.addDynamic(dd, this.parser.handler);
           Symbol result = new Symbol(1, ((Symbol)this_stack.elementAt(this_top - 2)).left, ((Symbol)this_stack.elementAt(this_top - 0)).right, Out);

           return result;
         }

       case 8:
         {
           Namespace Out = null;
           Namespace ns = (Namespace)((Symbol)this_stack.elementAt(this_top - 2)).value;
           int ddleft = ((Symbol)this_stack.elementAt(this_top - 1)).left;
           int ddright = ((Symbol)this_stack.elementAt(this_top - 1)).right;
           Dynamic dd = (Dynamic)((Symbol)this_stack.elementAt(this_top - 1)).value;
           // Same in-place append as case 6 for another definition kind.
           Out = ns;
           ((FileRange)ns.getLocation()).merge(new FileRange(ddleft, ddright, this.parser.resource));
           if (dd != null) Out.addDynamic(dd, this.parser.handler);
           Symbol result = new Symbol(1, ((Symbol)this_stack.elementAt(this_top - 2)).left, ((Symbol)this_stack.elementAt(this_top - 0)).right, Out);

           return result;
         }

       case 9:
         {
           Namespace Out = null;
           Namespace ns1 = (Namespace)((Symbol)this_stack.elementAt(this_top - 2)).value;
           int ns2left = ((Symbol)this_stack.elementAt(this_top - 1)).left;
           int ns2right = ((Symbol)this_stack.elementAt(this_top - 1)).right;
           Namespace ns2 = (Namespace)((Symbol)this_stack.elementAt(this_top - 1)).value;
           // Merges a second namespace into the first. The first's location is widened even when
           // ns2 is null, so a failed include still extends the range. A null ns2 is skipped,
           // which keeps the first namespace's contents as they were.
           Out = ns1;
           ((FileRange)ns1.getLocation()).merge(new FileRange(ns2left, ns2right, this.parser.resource));
           if (ns2 != null) ns1.merge(ns2, this.parser.handler);
           Symbol result = new Symbol(1, ((Symbol)this_stack.elementAt(this_top - 2)).left, ((Symbol)this_stack.elementAt(this_top - 0)).right, Out);

           return result;
         }

       case 10:
         {
           Namespace Out = null;
           Namespace ns = (Namespace)((Symbol)this_stack.elementAt(this_top - 2)).value;
           // Discards the value at this_top - 1 and passes the namespace up unchanged. Its
           // location is not widened here.
           Out = ns;
           Symbol result = new Symbol(1, ((Symbol)this_stack.elementAt(this_top - 2)).left, ((Symbol)this_stack.elementAt(this_top - 0)).right, Out);

           return result;
         }

       case 11:
         {
           // include: parse the named resource with a nested parser sharing this handler
           Namespace Out = null;
           int pathleft = ((Symbol)this_stack.elementAt(this_top - 0)).left;
           int pathright = ((Symbol)this_stack.elementAt(this_top - 0)).right;
           String path = (String)((Symbol)this_stack.elementAt(this_top - 0)).value;
           // The path is resolved against the parser's input group, and the name returned by
           // translate is the one actually opened.
           ResourceName rn = new ResourceName(this.parser.inputGroup, path);
           rn = this.parser.inputGroup.translate(rn);
           Resource resource = rn.create();
           // A name that creates no resource and a resource with no stream are handled the same
           // way.
           InputStream stream = (resource == null ? null : resource.getInputStream());
           if (stream == null) {
             // Reported at the path token's range in the including file. The include then
             // evaluates to null instead of throwing, so the outer parse continues.
             this.parser.handler.log(new DefaultMessage(new FileRange(pathleft, pathright, this.parser.resource), new UnresolvedMessageClass("IncludeNotFound"), path));
             Out = null;
           } else {
             Namespace ns = null;
             // The nested lexer and parser are bound to the included resource, so their locations
             // and messages point into that file, while the shared handler gathers every message
             // in one place.
             lexer scan2 = new lexer(stream);
             scan2.setHandler(this.parser.handler, resource);
             parser parse2 = new parser(scan2);
             // Passing the same input group lets includes inside the included file resolve the
             // same way, recursively.
             parse2.setHandler(this.parser.handler, resource, this.parser.inputGroup);
             // Any exception from the nested parse is logged against the included resource instead
             // of being thrown. A broken include therefore never aborts the outer parse; it only
             // contributes null. The stream is closed either way.
             try (stream) {
               ns = (Namespace)parse2.parse().value;
             } catch (Exception ex) {
               ns = null;
               this.parser.handler.log(new DefaultMessage(resource, new UnresolvedMessageClass("ParseException"), ex));
             }

             // A nested parse that finished without a namespace value is treated like a failed
             // include.
             if (ns != null) {
               Out = ns;
             } else {
               Out = null;
             }
           }
           // The Symbol spans the include keyword at this_top - 1 through the path. The value may
           // be null, which the namespace actions check before merging.
           Symbol result = new Symbol(2, ((Symbol)this_stack.elementAt(this_top - 1)).left, ((Symbol)this_stack.elementAt(this_top - 0)).right, Out);

           return result;
         }

       case 12:
         {
           Dynamic Out = null;
           int nameleft = ((Symbol)this_stack.elementAt(this_top - 3)).left;
           String name = (String)((Symbol)this_stack.elementAt(this_top - 3)).value;
           int incomingright = ((Symbol)this_stack.elementAt(this_top - 1)).right;
           List incoming = (List)((Symbol)this_stack.elementAt(this_top - 1)).value;
           // The location runs from the name to the end of the move list, not to the closing
           // token. toArray with a Move array requires every list element to be a Move; any other
           // Expression raises ArrayStoreException.
           Out = new CodeBag(name, null, new FileRange(nameleft, incomingright, this.parser.resource), true, (Move[])incoming.toArray(new Move[0]));
           // Six symbols are reduced (this_top - 5 to this_top - 0), one more than in case 13, and
           // the flag passed to CodeBag is true.
           Symbol result = new Symbol(3, ((Symbol)this_stack.elementAt(this_top - 5)).left, ((Symbol)this_stack.elementAt(this_top - 0)).right, Out);

           return result;
         }

       case 13:
         {
           Dynamic Out = null;
           int nameleft = ((Symbol)this_stack.elementAt(this_top - 3)).left;
           String name = (String)((Symbol)this_stack.elementAt(this_top - 3)).value;
           int incomingright = ((Symbol)this_stack.elementAt(this_top - 1)).right;
           List incoming = (List)((Symbol)this_stack.elementAt(this_top - 1)).value;
           // Same as case 12 but with the flag false and one fewer leading symbol, so the span
           // starts at this_top - 4.
           Out = new CodeBag(name, null, new FileRange(nameleft, incomingright, this.parser.resource), false, (Move[])incoming.toArray(new Move[0]));
           Symbol result = new Symbol(3, ((Symbol)this_stack.elementAt(this_top - 4)).left, ((Symbol)this_stack.elementAt(this_top - 0)).right, Out);

           return result;
         }

       case 14:
         {
           Dynamic Out = null;
           int iidleft = ((Symbol)this_stack.elementAt(this_top - 1)).left;
           int iidright = ((Symbol)this_stack.elementAt(this_top - 1)).right;
           DynamicIdentifier iid = (DynamicIdentifier)((Symbol)this_stack.elementAt(this_top - 1)).value;
           int rhsleft = ((Symbol)this_stack.elementAt(this_top - 0)).left;
           int rhsright = ((Symbol)this_stack.elementAt(this_top - 0)).right;
           Integer rhs = (Integer)((Symbol)this_stack.elementAt(this_top - 0)).value;
           // Pairs the identifier expression with an integer constant. Each part keeps its own
           // range, and the alias range runs from the identifier start to the integer end. For
           // example, an identifier at 10–14 and a value at 17–18 give an alias range of 10–18.
           Out = new Alias(null, new FileRange(iidleft, rhsright, this.parser.resource), new Expression_DynamicIdentifier(new FileRange(iidleft, iidright, this.parser.resource), iid), new Expression_ConstantInt(new FileRange(rhsleft, rhsright, this.parser.resource), rhs.intValue()));

           // Three symbols are reduced; the leading one at this_top - 2 carries no value.
           Symbol result = new Symbol(4, ((Symbol)this_stack.elementAt(this_top - 2)).left, ((Symbol)this_stack.elementAt(this_top - 0)).right, Out);

           return result;
         }

       case 15:
         {
           Dynamic Out = null;
           // The six integers sit at every second stack slot (this_top - 11, -9, -7, -5, -3, -1).
           // The slots between them and the two deepest ones hold valueless tokens, so fourteen
           // symbols are reduced in all.
           int AValueleft = ((Symbol)this_stack.elementAt(this_top - 11)).left;
           int AValueright = ((Symbol)this_stack.elementAt(this_top - 11)).right;
           Integer AValue = (Integer)((Symbol)this_stack.elementAt(this_top - 11)).value;
           int CValueleft = ((Symbol)this_stack.elementAt(this_top - 9)).left;
           int CValueright = ((Symbol)this_stack.elementAt(this_top - 9)).right;
           Integer CValue = (Integer)((Symbol)this_stack.elementAt(this_top - 9)).value;
           int DestCountleft = ((Symbol)this_stack.elementAt(this_top - 7)).left;
           int DestCountright = ((Symbol)this_stack.elementAt(this_top - 7)).right;
           Integer DestCountValue = (Integer)((Symbol)this_stack.elementAt(this_top - 7)).value;
           int IValueleft = ((Symbol)this_stack.elementAt(this_top - 5)).left;
           int IValueright = ((Symbol)this_stack.elementAt(this_top - 5)).right;
           Integer IValue = (Integer)((Symbol)this_stack.elementAt(this_top - 5)).value;
           int MemAValueleft = ((Symbol)this_stack.elementAt(this_top - 3)).left;
           int MemAValueright = ((Symbol)this_stack.elementAt(this_top - 3)).right;
           Integer MemAValue = (Integer)((Symbol)this_stack.elementAt(this_top - 3)).value;
           int CBOffValueleft = ((Symbol)this_stack.elementAt(this_top - 1)).left;
           int CBOffValueright = ((Symbol)this_stack.elementAt(this_top - 1)).right;
           Integer CBOffValue = (Integer)((Symbol)this_stack.elementAt(this_top - 1)).value;
           // Each width keeps the range of its own number, so messages about one field can point
           // at that number.
           Expression_ConstantInt AWidth = new Expression_ConstantInt(new FileRange(AValueleft, AValueright, this.parser.resource), AValue.intValue());
           Expression_ConstantInt CWidth = new Expression_ConstantInt(new FileRange(CValueleft, CValueright, this.parser.resource), CValue.intValue());
           Expression_ConstantInt DestCount = new Expression_ConstantInt(new FileRange(DestCountleft, DestCountright, this.parser.resource), DestCountValue.intValue());
           Expression_ConstantInt IWidth = new Expression_ConstantInt(new FileRange(IValueleft, IValueright, this.parser.resource), IValue.intValue());
           Expression_ConstantInt MemAWidth = new Expression_ConstantInt(new FileRange(MemAValueleft, MemAValueright, this.parser.resource), MemAValue.intValue());
           Expression_ConstantInt CBOffWidth = new Expression_ConstantInt(new FileRange(CBOffValueleft, CBOffValueright, this.parser.resource), CBOffValue.intValue());
           // The descriptor range runs from the first integer to the last, excluding the two
           // leading symbols, while the result Symbol spans from this_top - 13.
           Out = new Descriptor(null, new FileRange(AValueleft, CBOffValueright, this.parser.resource), AWidth, CWidth, DestCount, IWidth, MemAWidth, CBOffWidth);

           Symbol result = new Symbol(5, ((Symbol)this_stack.elementAt(this_top - 13)).left, ((Symbol)this_stack.elementAt(this_top - 0)).right, Out);

           return result;
         }

       case 16:
         {
           List Out = null;
           Expression expr = (Expression)((Symbol)this_stack.elementAt(this_top - 1)).value;
           // A Vector is started holding the first expression. Case 17 appends to this same list
           // object, so the list holds expressions in source order.
           Out = new Vector();
           Out.add(expr);
           Symbol result = new Symbol(6, ((Symbol)this_stack.elementAt(this_top - 1)).left, ((Symbol)this_stack.elementAt(this_top - 0)).right, Out);

           return result;
         }

       case 17:
         {
           List Out = null;
           List ge = (List)((Symbol)this_stack.elementAt(this_top - 2)).value;
           Expression expr = (Expression)((Symbol)this_stack.elementAt(this_top - 1)).value;
           Out = ge;
           // Appends in place and passes the same list up; no copy is made.
           Out.add(expr);
           Symbol result = new Symbol(6, ((Symbol)this_stack.elementAt(this_top - 2)).left, ((Symbol)this_stack.elementAt(this_top - 0)).right, Out);

           return result;
         }

       case 18:
         {
           List Out = null;
           // Empty list reduced from two valueless symbols.
           Out = new Vector();
           Symbol result = new Symbol(6, ((Symbol)this_stack.elementAt(this_top - 1)).left, ((Symbol)this_stack.elementAt(this_top - 0)).right, Out);

           return result;
         }

       case 19:
         {
           List Out = null;
           List ge = (List)((Symbol)this_stack.elementAt(this_top - 2)).value;
           // Skips the symbol at this_top - 1 without adding anything to the list.
           Out = ge;
           Symbol result = new Symbol(6, ((Symbol)this_stack.elementAt(this_top - 2)).left, ((Symbol)this_stack.elementAt(this_top - 0)).right, Out);

           return result;
         }

       case 20:
         {
           Expression Out = null;
           int srcleft = ((Symbol)this_stack.elementAt(this_top - 3)).left;
           Expression src = (Expression)((Symbol)this_stack.elementAt(this_top - 3)).value;
           Expression dest = (Expression)((Symbol)this_stack.elementAt(this_top - 2)).value;
           int argsright = ((Symbol)this_stack.elementAt(this_top - 0)).right;
           List args = (List)((Symbol)this_stack.elementAt(this_top - 0)).value;
           // A move with both source and destination. The symbol at this_top - 1, between dest and
           // args, carries no value used here, and the location runs from the source start to the
           // end of the argument list.
           Out = new Move(null, null, new FileRange(srcleft, argsright, this.parser.resource), src, dest, (Expression[])args.toArray(new Expression[0]));
           Symbol result = new Symbol(7, ((Symbol)this_stack.elementAt(this_top - 4)).left, ((Symbol)this_stack.elementAt(this_top - 0)).right, Out);

           return result;
         }

       case 21:
         {
           Expression Out = null;
           int srcleft = ((Symbol)this_stack.elementAt(this_top - 2)).left;
           Expression src = (Expression)((Symbol)this_stack.elementAt(this_top - 2)).value;
           int argsright = ((Symbol)this_stack.elementAt(this_top - 0)).right;
           List args = (List)((Symbol)this_stack.elementAt(this_top - 0)).value;
           // With a single expression, that expression goes in the destination position and the
           // source argument is null, so a Move from this production has no source.
           Out = new Move(null, null, new FileRange(srcleft, argsright, this.parser.resource), null, src, (Expression[])args.toArray(new Expression[0]));
           Symbol result = new Symbol(7, ((Symbol)this_stack.elementAt(this_top - 3)).left, ((Symbol)this_stack.elementAt(this_top - 0)).right, Out);

           return result;
         }

       case 22:
         {
           Expression Out = null;
           int startleft = ((Symbol)this_stack.elementAt(this_top - 1)).left;
           int endright = ((Symbol)this_stack.elementAt(this_top - 0)).right;
           // Token constant whose range covers both symbols; neither symbol carries a value.
           Out = new Expression_ConstantToken(new FileRange(startleft, endright, this.parser.resource));
           Symbol result = new Symbol(8, ((Symbol)this_stack.elementAt(this_top - 1)).left, ((Symbol)this_stack.elementAt(this_top - 0)).right, Out);

           return result;
         }

       case 23:
         {
           Expression Out = null;
           int valueleft = ((Symbol)this_stack.elementAt(this_top - 1)).left;
           int valueright = ((Symbol)this_stack.elementAt(this_top - 1)).right;
           Integer value = (Integer)((Symbol)this_stack.elementAt(this_top - 1)).value;
           // The integer sits between two valueless symbols. Only the number's range is kept on
           // the expression, while the Symbol covers all three.
           Out = new Expression_ConstantInt(new FileRange(valueleft, valueright, this.parser.resource), value.intValue());
           Symbol result = new Symbol(8, ((Symbol)this_stack.elementAt(this_top - 2)).left, ((Symbol)this_stack.elementAt(this_top - 0)).right, Out);

           return result;
         }

       case 24:
         {
           List Out = null;
           int idleft = ((Symbol)this_stack.elementAt(this_top - 0)).left;
           int idright = ((Symbol)this_stack.elementAt(this_top - 0)).right;
           DynamicIdentifier id = (DynamicIdentifier)((Symbol)this_stack.elementAt(this_top - 0)).value;
           Out = new Vector();
           // Starts a list of identifier expressions, each keeping its own range. Case 25 appends
           // to the same Vector.
           Out.add(new Expression_DynamicIdentifier(new FileRange(idleft, idright, this.parser.resource), id));
           Symbol result = new Symbol(9, ((Symbol)this_stack.elementAt(this_top - 0)).left, ((Symbol)this_stack.elementAt(this_top - 0)).right, Out);

           return result;
         }

       case 25:
         {
           List Out = null;
           List ge = (List)((Symbol)this_stack.elementAt(this_top - 2)).value;
           int idleft = ((Symbol)this_stack.elementAt(this_top - 0)).left;
           int idright = ((Symbol)this_stack.elementAt(this_top - 0)).right;
           DynamicIdentifier id = (DynamicIdentifier)((Symbol)this_stack.elementAt(this_top - 0)).value;
           Out = ge;
           // The separator at this_top - 1 carries no value; the identifier is wrapped and
           // appended in place.
           Out.add(new Expression_DynamicIdentifier(new FileRange(idleft, idright, this.parser.resource), id));
           Symbol result = new Symbol(9, ((Symbol)this_stack.elementAt(this_top - 2)).left, ((Symbol)this_stack.elementAt(this_top - 0)).right, Out);

           return result;
         }

       case 26:
         {
           Expression Out = null;
           int iidleft = ((Symbol)this_stack.elementAt(this_top - 0)).left;
           int iidright = ((Symbol)this_stack.elementAt(this_top - 0)).right;
           DynamicIdentifier iid = (DynamicIdentifier)((Symbol)this_stack.elementAt(this_top - 0)).value;
           // Wraps a bare identifier as an expression with the identifier's own range.
           Out = new Expression_DynamicIdentifier(new FileRange(iidleft, iidright, this.parser.resource), iid);
           Symbol result = new Symbol(10, ((Symbol)this_stack.elementAt(this_top - 0)).left, ((Symbol)this_stack.elementAt(this_top - 0)).right, Out);

           return result;
         }

       case 27:
         {
           Expression Out = null;
           Expression expr = (Expression)((Symbol)this_stack.elementAt(this_top - 0)).value;
           // Passes an already built expression up under nonterminal 10 without rewrapping it.
           Out = expr;
           Symbol result = new Symbol(10, ((Symbol)this_stack.elementAt(this_top - 0)).left, ((Symbol)this_stack.elementAt(this_top - 0)).right, Out);

           return result;
         }

       case 28:
         {
           Expression Out = null;
           int valueleft = ((Symbol)this_stack.elementAt(this_top - 1)).left;
           int valueright = ((Symbol)this_stack.elementAt(this_top - 1)).right;
           Integer value = (Integer)((Symbol)this_stack.elementAt(this_top - 1)).value;
           // Each of cases 28 to 31 reads its value from the middle of three symbols, keeps that
           // value's range on the expression, and spans all three in the Symbol.
           Out = new Expression_ConstantInt(new FileRange(valueleft, valueright, this.parser.resource), value.intValue());
           Symbol result = new Symbol(11, ((Symbol)this_stack.elementAt(this_top - 2)).left, ((Symbol)this_stack.elementAt(this_top - 0)).right, Out);

           return result;
         }

       case 29:
         {
           Expression Out = null;
           int nameleft = ((Symbol)this_stack.elementAt(this_top - 1)).left;
           int nameright = ((Symbol)this_stack.elementAt(this_top - 1)).right;
           String name = (String)((Symbol)this_stack.elementAt(this_top - 1)).value;
           // A code bag named here is referenced by name only; nothing in this action checks that
           // it exists.
           Out = new Expression_CodeBagReference(new FileRange(nameleft, nameright, this.parser.resource), name);
           Symbol result = new Symbol(11, ((Symbol)this_stack.elementAt(this_top - 2)).left, ((Symbol)this_stack.elementAt(this_top - 0)).right, Out);

           return result;
         }

       case 30:
         {
           Expression Out = null;
           int boolleft = ((Symbol)this_stack.elementAt(this_top - 1)).left;
           int boolright = ((Symbol)this_stack.elementAt(this_top - 1)).right;
           Boolean bool = (Boolean)((Symbol)this_stack.elementAt(this_top - 1)).value;
           // The Boolean comes from cases 36 and 37, which decide true or false by which
           // production fired.
           Out = new Expression_ConstantBoolean(new FileRange(boolleft, boolright, this.parser.resource), bool);
           Symbol result = new Symbol(11, ((Symbol)this_stack.elementAt(this_top - 2)).left, ((Symbol)this_stack.elementAt(this_top - 0)).right, Out);

           return result;
         }

       case 31:
         {
           Expression Out = null;
           int tokenleft = ((Symbol)this_stack.elementAt(this_top - 1)).left;
           int tokenright = ((Symbol)this_stack.elementAt(this_top - 1)).right;
           // Token constant located at the middle symbol, which carries no value.
           Out = new Expression_ConstantToken(new FileRange(tokenleft, tokenright, this.parser.resource));
           Symbol result = new Symbol(11, ((Symbol)this_stack.elementAt(this_top - 2)).left, ((Symbol)this_stack.elementAt(this_top - 0)).right, Out);

           return result;
         }

       case 32:
         {
           DynamicIdentifier Out = null;
           DynamicIdentifier id = (DynamicIdentifier)((Symbol)this_stack.elementAt(this_top - 0)).value;
           // Passes the identifier up unchanged under nonterminal 12.
           Out = id;
           Symbol result = new Symbol(12, ((Symbol)this_stack.elementAt(this_top - 0)).left, ((Symbol)this_stack.elementAt(this_top - 0)).right, Out);

           return result;
         }

       case 33:
         {
           DynamicIdentifier Out = null;
           DynamicIdentifier iid = (DynamicIdentifier)((Symbol)this_stack.elementAt(this_top - 2)).value;
           int nameleft = ((Symbol)this_stack.elementAt(this_top - 0)).left;
           int nameright = ((Symbol)this_stack.elementAt(this_top - 0)).right;
           String name = (String)((Symbol)this_stack.elementAt(this_top - 0)).value;
           Out = iid;
           ((FileRange)iid.getLocation()).merge(new FileRange(nameleft, nameright, this.parser.resource));
           iid.add(name);
           Symbol result = new Symbol(12, ((Symbol)this_stack.elementAt(this_top - 2)).left, ((Symbol)this_stack.elementAt(this_top - 0)).right, Out);

           return result;
         }

       case 34:
         {
           DynamicIdentifier Out = null;
           DynamicIdentifier iid = (DynamicIdentifier)((Symbol)this_stack.elementAt(this_top - 3)).value;
           int offsetleft = ((Symbol)this_stack.elementAt(this_top - 2)).left;
           Integer offset = (Integer)((Symbol)this_stack.elementAt(this_top - 1)).value;
           int offsetright = ((Symbol)this_stack.elementAt(this_top - 0)).right;
           Out = iid;
           ((FileRange)iid.getLocation()).merge(new FileRange(offsetleft, offsetright, this.parser.resource));
           // The index segment is stored as text, so an offset of 3 appends "[3]". The widened
           // range starts at the opening symbol at this_top - 2, not at the number.
           iid.add("[" + offset + "]");
           Symbol result = new Symbol(12, ((Symbol)this_stack.elementAt(this_top - 3)).left, ((Symbol)this_stack.elementAt(this_top - 0)).right, Out);

           return result;
         }

       case 35:
         {
           DynamicIdentifier Out = null;
           int nameleft = ((Symbol)this_stack.elementAt(this_top - 0)).left;
           int nameright = ((Symbol)this_stack.elementAt(this_top - 0)).right;
           String name = (String)((Symbol)this_stack.elementAt(this_top - 0)).value;
           // Starts a new identifier with one segment, located at the name. Cases 33 and 34 grow
           // this object.
           Out = new DynamicIdentifier(new FileRange(nameleft, nameright, this.parser.resource));
           Out.add(name);
           Symbol result = new Symbol(13, ((Symbol)this_stack.elementAt(this_top - 0)).left, ((Symbol)this_stack.elementAt(this_top - 0)).right, Out);

           return result;
         }

       case 36:
         {
           Boolean Out = null;
           // Boolean literal tokens carry no value; the constant is fixed by which of cases 36 and
           // 37 fired.
           Out = Boolean.valueOf(true);
           Symbol result = new Symbol(14, ((Symbol)this_stack.elementAt(this_top - 0)).left, ((Symbol)this_stack.elementAt(this_top - 0)).right, Out);

           return result;
         }

       case 37:
         {
           Boolean Out = null;
           Out = Boolean.valueOf(false);
           Symbol result = new Symbol(14, ((Symbol)this_stack.elementAt(this_top - 0)).left, ((Symbol)this_stack.elementAt(this_top - 0)).right, Out);

           return result;
         }
     }

     // An action number outside 0 to 37 means the parse tables and this switch disagree.
     throw new Exception("Invalid action number found in internal parse table");
   }
 }
