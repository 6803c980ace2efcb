/*
 * An immutable pair of library name and version string, with value equality, a hash built from
 * both fields and a readable toString.
 */
package app.version;

public final class LibraryVersion {
  public final String libraryName;
  public final String version;


  /**
   * Both arguments are required; a null name or version throws NullPointerException, so equals and
   * hashCode never see null fields.
   */
  public LibraryVersion(String name, String version) {

    if (name == null) {
      throw new NullPointerException("Null libraryName");
    }
    this.libraryName = name;
    if (version == null) {
      throw new NullPointerException("Null version");
    }
    this.version = version;
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (obj instanceof LibraryVersion) {
      LibraryVersion libraryVersion = (LibraryVersion) obj;
      if (this.libraryName.equals(libraryVersion.libraryName) && this.version.equals(
          libraryVersion.version)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Mixes both field hashes with the multiplier 1000003, so pairs that are equal under equals
    // hash alike.
    return ((1000003 ^ this.libraryName.hashCode()) * 1000003) ^ this.version.hashCode();
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder("LibraryVersion{libraryName=");
    sb.append(this.libraryName);
    sb.append(", version=");
    sb.append(this.version);
    sb.append("}");
    return sb.toString();
  }
}
