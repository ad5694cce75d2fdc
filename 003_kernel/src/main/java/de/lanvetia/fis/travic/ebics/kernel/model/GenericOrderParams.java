package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.common.message.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A container for a list of parameters and their values.
 */
public class GenericOrderParams extends OrderParamsBase {

   /**
    * The three lists stay parallel: index i holds the name, value and type of the i-th added
    * parameter.
    */
   private final List<String> names = new ArrayList<>();

   private final List<String> values = new ArrayList<>();

   private final List<String> types = new ArrayList<>();

   /**
    * Adds next parameter.
    *
    * @param name
    *            mandatory parameter name
    * @param value
    *            parameter value
    * @param type
    *            parameter type
    */
   public final void addParam (String name, String value, String type) {
      if (name == null)
         throw new IllegalArgumentException (Message.get ("PARAM_NAME_IST_NULL"));

      // A name of only whitespace is rejected, but an accepted name is stored untrimmed. Duplicate
      // names are kept in order.
      if (name.trim ().length () == 0)
         throw new IllegalArgumentException (Message.get ("PARAM_NAME_IST_LEER"));

      this.names.add (name);
      this.values.add (value);
      this.types.add (type);
   }

   public final List<String> getParameterNames () {
      // Read-only views: they reflect later addParam calls but cannot be changed through them.
      return Collections.unmodifiableList(names);
   }

   public final List<String> getParameterValues () {
      return Collections.unmodifiableList(values);
   }

   public final List<String> getParameterTypes () {
      return Collections.unmodifiableList(types);
   }
}
