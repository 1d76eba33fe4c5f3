/*
 * Payload bundling a file list with an optional organisation id. Equality and hash use the list's
 * backing items and the id, where a null id matches only another null id.
 */
package app.payload;

public final class FilesPayload extends Payloads.Payload {
   public final FileList<Payloads.Payload.PayloadFile> files;
   public final String orgId;

   public FilesPayload(FileList<Payloads.Payload.PayloadFile> files, String orgId) {
      this.files = files;
      this.orgId = orgId;
   }

   // Not usable without arguments.
   public FilesPayload() {
      throw null;
   }

   @Override
   public FileList<Payloads.Payload.PayloadFile> getFiles() {
      return this.files;
   }

   @Override
   public String getOrgId() {
      return this.orgId;
   }

   @Override
   public boolean equals(Object o) {
      if (o == this) {
         return true;
      } else if (o instanceof Payloads.Payload) {
         Payloads.Payload other = (Payloads.Payload) o;
         // The backing items are compared against the other payload's file list
         return this.files.items.equals(other.getFiles()) && (this.orgId == null ? other.getOrgId() == null : this.orgId.equals(other.getOrgId()));
      }
      return false;
   }

   @Override
   public int hashCode() {
      // A null orgId adds 0 to the hash, and files must be non-null here.
      return ((this.files.items.hashCode() ^ 1000003) * 1000003) ^ (this.orgId == null ? 0 : this.orgId.hashCode());
   }

   @Override
   public String toString() {
      // The file list is printed through its own toString, not through its items.
      return "FilesPayload{files=" + this.files + ", orgId=" + this.orgId + "}";
   }
}
