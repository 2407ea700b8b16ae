/*
 * Bundles an id, a display name and a Uri into a value object whose equality, hash and text cover
 * all three fields.
 */
package unnamed;

import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

public final class ComicShelf {
    public final String id;

    public final String name;

    public final Uri uri;

    public ComicShelf(String id, String name, Uri uri) {
        // These calls throw NullPointerException for a null name or uri before any field is
        // assigned; id gets no such check here.
        name.getClass();
        uri.getClass();
        this.id = id;
        this.name = name;
        this.uri = uri;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ComicShelf)) {
            return false;
        }
        ComicShelf comicShelf = (ComicShelf) obj;
        return this.id.equals(comicShelf.id) && Intrinsics.areEqual(this.name, comicShelf.name) && Intrinsics.areEqual(this.uri, comicShelf.uri);
    }

    @Override
    public final int hashCode() {
        // Combined as (id*31 + name)*31 + uri, so a change in any of the three field hashes
        // changes the result.
        int idHash = this.id.hashCode() * 31;
        int nameHash = (this.name.hashCode() + idHash) * 31;
        return this.uri.hashCode() + nameHash;
    }

    @Override
    public final String toString() {
        return "ComicShelf(id=" + this.id + ", name=" + this.name + ", uri=" + this.uri + ")";
    }
}
