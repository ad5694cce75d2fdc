/*
 * Mutable holder for a group header's message identification, creation time and host ID, with no
 * validation on any setter. toString wraps each value in pipes, for example
 * "MessageIdentification: |M1| Calendar: |…| Hostid: |H1|".
 */
package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.kernel.api.model.GroupHeader;

import java.util.Calendar;

/**
 * Die standardmäßige Implementierung zum Halten des GroupHeaders.
 */
public class GroupHeaderImpl implements GroupHeader {

   private String messageIdentification;
   private Calendar creationDateTime;
   private String hostId;

   public final String getMessageIdentification () {
      return this.messageIdentification;
   }

   public final void setMessageIdentification (String messageIdentification) {
      this.messageIdentification = messageIdentification;
   }

   public final Calendar getCreationDateTime () {
      return this.creationDateTime;
   }

   public final void setCreationDateTime(Calendar creationDateTime) {
      this.creationDateTime = creationDateTime;
   }

   public final String getHostId () {
      return this.hostId;
   }

   public final void setHostId (String hostId) {
      this.hostId = hostId;
   }

   /**
    * Liefert einen String, der diese Instanz identifiziert.
    */
   public final String toString () {

      // The Calendar is printed through its own toString, which gives its full field dump rather
      // than a formatted date. Null fields appear as the text null.
      return "MessageIdentification: |" + this.messageIdentification + "| Calendar: |" +
             this.creationDateTime + "| Hostid: |" + this.hostId + "|";
   }
}
