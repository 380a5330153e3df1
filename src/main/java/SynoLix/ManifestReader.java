/*
 * Archive reader that, when opened, looks for an entry named META-INF/MANIFEST.MF in any case,
 * with or without a leading slash, and keeps the first one's content. Extracting that entry goes
 * through extractManifest with the stored content; other entries, an empty manifest or a set
 * skipManifest flag use the base extraction. setManifestContent decodes and stores text directly,
 * and reset empties it. The encoding is set to UTF-8 at construction and again on each reset.
 */
package SynoLix;

import java.io.IOException;

public class ManifestReader
  extends ArchiveReader
{
  private byte[] signatureBytes;
  private String manifestContent = "";

  private void initSignature()
  {
    this.signatureBytes = new byte[4];
 
    this.signatureBytes[0] = -2;
 
 
 
            this.signatureBytes[1] = -54;
 
 
 
            this.signatureBytes[2] = 0;
 
 
 
            this.signatureBytes[3] = 0;
  }

  public ManifestReader(Object source, Object target)
  {
    super(source, target);
    initSignature();
    setEncoding("UTF-8");

    // A source that is an Http3Frame is also kept in the inherited frame field.
    if ((source instanceof Http3Frame))
      this.frame = ((Http3Frame)source);
  }

  public String getManifestContent()
  {
    return this.manifestContent;
  }

  public void setManifestContent(String content) throws ArchiveException {
    // In state 2, error 125 is reported through setError before the content is decoded.
    if (this.state == 2) {
      setError(125, 
        "Component is busy.");
    }
    this.manifestContent = decode(content);
  }

  @Override
  protected void createEntry() {
    this.entries.add(new ArchiveEntry());
  }

  @Override
  public void open() throws ArchiveException {
    super.open();
    this.manifestContent = "";

    for (int i = 0; i < this.entries.size(); i++) {
      String name = this.entries.elementAt(i).getName().toUpperCase();

      if ((name.equals("META-INF/MANIFEST.MF")) || (name.equals("/META-INF/MANIFEST.MF"))) {
        this.manifestContent = this.entries.elementAt(i).getContent();

        return;
      }
    }
  }

  @Override
  protected void extractEntry(int index) throws ArchiveException {
    String name = this.entries.elementAt(index).getName().toUpperCase();

    if (((name.equals("META-INF/MANIFEST.MF")) || 
      (name.equals("/META-INF/MANIFEST.MF"))) && 
      (!this.manifestContent.equals("")) && (!this.skipManifest))
      try {
        extractManifest(this.entries.elementAt(index).getContent(), this.manifestContent, this.archive.getOffset(index), this.archive.getEntryStream(index).getFile(), index, this.entries.elementAt(index).getModified());
      }
      catch (IOException e) {
        handleError(e);
      }
    else
      super.extractEntry(index);
  }

  @Override
  public void reset() throws ArchiveException {
    super.reset();
    setManifestContent("");
    setEncoding("UTF-8");
  }
}
