/*
 * Named byte content for a payload, compared by filename and byte content rather than by array
 * identity. The array is kept and returned as given, so later changes to it alter the results of
 * equals and hashCode.
 */
package app.payload;

import java.util.Arrays;

public final class FileAttachment extends Payloads.Payload.PayloadFile {
   public final String filename;
   public final byte[] contents;

   public FileAttachment(String filename, byte[] contents) {
      this.filename = filename;
      this.contents = contents;
   }

   @Override
   public byte[] getContents() {
      return this.contents;
   }

   @Override
   public String getFilename() {
      return this.filename;
   }

   @Override
   public boolean equals(Object o) {
      if (o == this) {
         return true;
      } else if (o instanceof Payloads.Payload.PayloadFile) {
         Payloads.Payload.PayloadFile other = (Payloads.Payload.PayloadFile) o;
         // The field is read directly when the other object is a FileAttachment, otherwise through
         // its getContents.
         return this.filename.equals(other.getFilename()) && Arrays.equals(this.contents, other instanceof FileAttachment ? ((FileAttachment) other).contents : other.getContents());
      }
      return false;
   }

   @Override
   public int hashCode() {
      return ((this.filename.hashCode() ^ 1000003) * 1000003) ^ Arrays.hashCode(this.contents);
   }

   @Override
   public String toString() {
      // Prints every byte, so the text grows with the file size.
      return "File{filename=" + this.filename + ", contents=" + Arrays.toString(this.contents) + "}";
   }
}
