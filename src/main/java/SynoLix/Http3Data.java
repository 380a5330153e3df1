/*
 * Holds the raw bytes of an HTTP/3 DATA frame, type code 0, using the payload field and setter
 * from the payload frame base and printing them as hex.
 */
package SynoLix;

class Http3Data extends Http3PayloadFrame {
   public Http3Data() {
      this.type = 0L;
   }

   public byte[] getData() {
      return this.payload;
   }

   public void setData(byte[] data) {
      this.setPayload(data);
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("[Http3.Data] Length(" + this.payload.length + "), Payload(" + ByteUtil.toHex(this.payload) + ")");
      return builder.toString();
   }
}
