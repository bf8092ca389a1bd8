/*
 * Describes one GraphQL query that fetches a slideshow by slug, with its album and one page of
 * images, and converts the server's response into immutable value objects and back. A caller
 * builds an AlbumQuery through the constructor or the Builder. The Variables object records slug
 * always and startIndex only when it is defined, both in valueMap and in the marshaller that
 * writes them out. Data.Mapper starts reading the response and hands each nested object to the
 * mapper of the type below it: Slideshow, then Album and Images, then Pagination and Image. Each
 * response type keeps a static field table whose indexes its mapper and marshaller both follow in
 * the same order, and it caches its toString and hashCode after the first call.
 */
package com.apollographql.apollo.tesseract;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseField.Condition;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.tesseract.type.CustomType;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.apollographql.apollo.api.internal.Utils.checkNotNull;

public final class AlbumQuery implements Query<AlbumQuery.Data, AlbumQuery.Data, AlbumQuery.Variables> {
  /**
   * Constant returned by operationId(), the same for every instance whatever the variables.
   */
  public static final String OPERATION_ID = "175f111b6893e51c0fe78f6ad18cad47db81a980073d3bed768766beb8f78adc";

  /**
   * Query text returned by queryDocument(). Under GraphQL rules, startIndex falls back to 0 when
   * it is left out of the variables. Every selection asks for __typename, which is why each
   * response class below has a non-null typename field.
   */
  public static final String QUERY_DOCUMENT = "query AlbumQuery($slug: String!, $startIndex: Int = 0) {\n" +
      "  slideshow(queryBy: slug, value: $slug) {\n" +
      "    __typename\n" +
      "    album {\n" +
      "      __typename\n" +
      "      id\n" +
      "      slug\n" +
      "      title\n" +
      "    }\n" +
      "    images(startIndex: $startIndex) {\n" +
      "      __typename\n" +
      "      pagination {\n" +
      "        __typename\n" +
      "        isMore\n" +
      "        endIndex\n" +
      "        total\n" +
      "      }\n" +
      "      images {\n" +
      "        __typename\n" +
      "        id\n" +
      "        url\n" +
      "        caption\n" +
      "      }\n" +
      "    }\n" +
      "  }\n" +
      "}";

  /**
   * Name returned by name(). It is a single static instance because it does not depend on the
   * variables.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "AlbumQuery";
    }
  };

  /**
   * Built once in the constructor and returned as-is by variables(). The query holds no other
   * per-instance state.
   */
  private final AlbumQuery.Variables variables;

  /**
   * Both arguments must be non-null. An omitted startIndex is expressed as Input.absent(), not as
   * null. The checks run before Variables is built, so Variables never receives a null Input.
   */
  public AlbumQuery(@NotNull String slug, @NotNull Input<Integer> startIndex) {
    checkNotNull(slug, "slug == null");
    checkNotNull(startIndex, "startIndex == null");
    variables = new AlbumQuery.Variables(slug, startIndex);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  /**
   * Returns a Builder with slug unset and startIndex absent. Slug must be set before build() is
   * called.
   */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public AlbumQuery.Variables variables() {
    return variables;
  }

  /**
   * Returns a new Data.Mapper on each call. That mapper creates the child mappers for the nested
   * objects.
   */
  @Override
  public ResponseFieldMapper<AlbumQuery.Data> responseFieldMapper() {
    return new AlbumQuery.Data.Mapper();
  }

  /**
   * Data is already the result type, so it is passed through unchanged.
   */
  @Override
  public AlbumQuery.Data wrapData(AlbumQuery.Data data) {
    return data;
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Collects arguments one at a time. Unlike the constructor, it lets slug stay null until
   * build(), which is where slug is checked.
   */
  public static final class Builder {
    private @NotNull String slug;

    /**
     * Starts absent, so a caller who never sets startIndex sends no value for it and the query
     * document's default applies.
     */
    private Input<Integer> startIndex = Input.absent();

    Builder() {
    }

    public Builder slug(@NotNull String slug) {
      this.slug = slug;
      return this;
    }

    /**
     * Wraps the plain value with Input.fromNullable. Use startIndexInput when the caller needs to
     * choose exactly which Input is sent, for example an absent one.
     */
    public Builder startIndex(@Nullable Integer startIndex) {
      this.startIndex = Input.fromNullable(startIndex);
      return this;
    }

    /**
     * Rejects a null Input immediately rather than at build() time.
     */
    public Builder startIndexInput(@NotNull Input<Integer> startIndex) {
      this.startIndex = checkNotNull(startIndex, "startIndex == null");
      return this;
    }

    /**
     * Only slug needs checking here: startIndex always holds an Input, either the initial absent
     * one or one stored by the two setters above, neither of which stores null.
     */
    public AlbumQuery build() {
      checkNotNull(slug, "slug == null");
      return new AlbumQuery(slug, startIndex);
    }
  }

  /**
   * Holds the operation's arguments in two forms that must stay in step: valueMap for lookup, and
   * marshaller() for writing the variables out.
   */
  public static final class Variables extends Operation.Variables {
    private final @NotNull String slug;

    private final Input<Integer> startIndex;

    /**
     * LinkedHashMap keeps insertion order, so slug always comes before startIndex. The map is
     * transient, so Java serialization skips it.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@NotNull String slug, Input<Integer> startIndex) {
      this.slug = slug;
      this.startIndex = startIndex;
      this.valueMap.put("slug", slug);
      // Only a defined Input is added. An absent one leaves the key out entirely. For example,
      // builder().slug("x").build() produces a map with the single entry slug=x, while
      // startIndex(5) adds startIndex=5 as a second entry.
      if (startIndex.defined) {
        this.valueMap.put("startIndex", startIndex.value);
      }
    }

    public @NotNull String slug() {
      return slug;
    }

    public Input<Integer> startIndex() {
      return startIndex;
    }

    /**
     * Returns a read-only view on each call, so callers cannot add or remove variables through it.
     */
    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    /**
     * Writes the same entries as the constructor puts in valueMap, using the same defined check,
     * so the written variables match valueMap. Slug is written as a string and startIndex as an
     * int.
     */
    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws java.io.IOException {
          writer.writeString("slug", slug);
          if (startIndex.defined) {
            writer.writeInt("startIndex", startIndex.value);
          }
        }
      };
    }
  }

  /**
   * Represents the result of the given query.
   */
  public static class Data implements Operation.Data {
    /**
     * One entry: the nullable slideshow object. Its arguments set queryBy to the literal slug, and
     * the kind/variableName map binds value to the slug variable. Both the mapper and the
     * marshaller use index 0.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forObject("slideshow", "slideshow", new UnmodifiableMapBuilder<String, Object>(2)
          .put("queryBy", "slug")
          .put("value", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "slug")
          .build())
        .build(), true, Collections.<Condition>emptyList())
    };

    /**
     * Null when the response has no slideshow for the slug, which the nullable flag in the table
     * allows.
     */
    final @Nullable Slideshow slideshow;

    /**
     * Lazily filled cache. It is volatile so that text stored by one thread is visible to others.
     * If two threads race, each may build and store the string.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Data(@Nullable Slideshow slideshow) {
      this.slideshow = slideshow;
    }

    /**
     * Fetches a slide-showable record by the given field
     */
    public @Nullable Slideshow slideshow() {
      return this.slideshow;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Passes null instead of a marshaller when there is no slideshow, so the writer records
          // a null object for the field.
          writer.writeObject($responseFields[0], slideshow != null ? slideshow.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      // Built on the first call and reused afterwards, so the nested toString calls run only once.
      if ($toString == null) {
        $toString = "Data{"
          + "slideshow=" + slideshow
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof AlbumQuery.Data) {
        AlbumQuery.Data that = (AlbumQuery.Data) o;
        // Null-safe comparison: two Data objects that both have no slideshow are equal.
        return ((this.slideshow == null) ? (that.slideshow == null) : this.slideshow.equals(that.slideshow));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Computes the hash once. With slideshow null: h = 1 * 1000003 = 1000003, and XOR with 0
      // leaves 1000003. The flag is written after $hashCode, and both are volatile, so a thread
      // that sees the flag as true also sees the stored hash.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (slideshow == null) ? 0 : slideshow.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<AlbumQuery.Data> {
      /**
       * Created together with this mapper and reused for every slideshow it reads.
       */
      final Slideshow.Mapper slideshowFieldMapper = new Slideshow.Mapper();

      @Override
      public AlbumQuery.Data map(ResponseReader reader) {
        // Hands the nested slideshow object to Slideshow.Mapper through an ObjectReader and keeps
        // whatever it returns.
        final Slideshow slideshow = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<Slideshow>() {
          @Override
          public Slideshow read(ResponseReader reader) {
            return slideshowFieldMapper.map(reader);
          }
        });
        return new AlbumQuery.Data(slideshow);
      }
    }
  }

  public static class Slideshow {
    /**
     * Three entries, which the mapper and the marshaller use by index 0 to 2 in the same order.
     * The images field takes a startIndex argument bound to the query variable. The album and
     * images fields are nullable, and __typename is not.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
        ResponseField.forObject("album", "album", null, true, Collections.<Condition>emptyList()),
        ResponseField.forObject("images", "images", new UnmodifiableMapBuilder<String, Object>(1)
          .put("startIndex", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "startIndex")
          .build())
        .build(), true, Collections.<Condition>emptyList())
    };

    final @NotNull String typename;

    final @Nullable Album album;

    final @Nullable Images images;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Only typename is checked. A null album or images is accepted, matching the nullable flags in
     * the field table.
     */
    public Slideshow(@NotNull String typename, @Nullable Album album, @Nullable Images images) {
      this.typename = checkNotNull(typename, "__typename == null");
      this.album = album;
      this.images = images;
    }

    public @NotNull String __typename() {
      return this.typename;
    }

    public @Nullable Album album() {
      return this.album;
    }

    /**
     * A paginated dataset of pictures
     */
    public @Nullable Images images() {
      return this.images;
    }

    /**
     * Writes the fields in table order. Each nested object is written through its own marshaller,
     * or as null when it is missing.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], typename);
          writer.writeObject($responseFields[1], album != null ? album.marshaller() : null);
          writer.writeObject($responseFields[2], images != null ? images.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Slideshow{"
          + "__typename=" + typename + ", "
          + "album=" + album + ", "
          + "images=" + images
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Slideshow) {
        Slideshow that = (Slideshow) o;
        // typename is compared directly because the constructor rejects null. album and images use
        // null-safe checks, so two missing values count as equal.
        return ((this.typename.equals(that.typename)))
         && ((this.album == null) ? (that.album == null) : this.album.equals(that.album))
         && ((this.images == null) ? (that.images == null) : this.images.equals(that.images));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Each field is folded in as h = h * 1000003 followed by XOR with the field's hash, using 0
      // for null. The order of the steps changes the result. equals compares the same three
      // fields, so equal objects get equal hashes.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.typename.hashCode();
        h *= 1000003;
        h ^= (album == null) ? 0 : album.hashCode();
        h *= 1000003;
        h ^= (images == null) ? 0 : images.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Slideshow> {
      /**
       * Both child mappers are created once per Slideshow.Mapper and reused for every nested read.
       */
      final Album.Mapper albumFieldMapper = new Album.Mapper();
      final Images.Mapper imagesFieldMapper = new Images.Mapper();

      @Override
      public Slideshow map(ResponseReader reader) {
        // Reads the fields in table order. A null __typename makes the Slideshow constructor fail.
        final String __typename = reader.readString($responseFields[0]);
        final Album album = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<Album>() {
          @Override
          public Album read(ResponseReader reader) {
            return albumFieldMapper.map(reader);
          }
        });
        final Images images = reader.readObject($responseFields[2], new ResponseReader.ObjectReader<Images>() {
          @Override
          public Images read(ResponseReader reader) {
            return imagesFieldMapper.map(reader);
          }
        });
        return new Slideshow(__typename, album, images);
      }
    }
  }

  public static class Album {
    /**
     * id uses the custom scalar CustomType.ID but is stored as a String. title is the only
     * nullable field.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<Condition>emptyList()),
        ResponseField.forString("slug", "slug", null, false, Collections.<Condition>emptyList()),
        ResponseField.forString("title", "title", null, true, Collections.<Condition>emptyList())
    };

    final @NotNull String typename;

    final @NotNull String id;

    final @NotNull String slug;

    final @Nullable String title;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Rejects a null typename, id or slug. title may be null.
     */
    public Album(@NotNull String typename, @NotNull String id, @NotNull String slug,
        @Nullable String title) {
      this.typename = checkNotNull(typename, "__typename == null");
      this.id = checkNotNull(id, "id == null");
      this.slug = checkNotNull(slug, "slug == null");
      this.title = title;
    }

    public @NotNull String __typename() {
      return this.typename;
    }

    public @NotNull String id() {
      return this.id;
    }

    public @NotNull String slug() {
      return this.slug;
    }

    public @Nullable String title() {
      return this.title;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], typename);
          // The cast is needed because writeCustom takes a CustomTypeField. It holds because entry
          // 1 is built with forCustomType, so reordering the table would break it.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
          writer.writeString($responseFields[2], slug);
          // title may be null and is written as is.
          writer.writeString($responseFields[3], title);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Album{"
          + "__typename=" + typename + ", "
          + "id=" + id + ", "
          + "slug=" + slug + ", "
          + "title=" + title
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Album) {
        Album that = (Album) o;
        // The three non-null fields are compared directly. title uses a null-safe check.
        return ((this.typename.equals(that.typename)))
         && ((this.id.equals(that.id)))
         && ((this.slug.equals(that.slug)))
         && ((this.title == null) ? (that.title == null) : this.title.equals(that.title));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Same folding as in the other types, over four fields. A null title contributes 0 at the
      // last XOR, so Album objects that differ only in title being null or not get different
      // hashes only through that final step.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.typename.hashCode();
        h *= 1000003;
        h ^= this.id.hashCode();
        h *= 1000003;
        h ^= this.slug.hashCode();
        h *= 1000003;
        h ^= (title == null) ? 0 : title.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Album> {
      @Override
      public Album map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Same cast as in the marshaller. The custom scalar is returned here as a String and then
        // checked for null by the constructor.
        final String id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String slug = reader.readString($responseFields[2]);
        final String title = reader.readString($responseFields[3]);
        return new Album(__typename, id, slug, title);
      }
    }
  }

  /**
   * A paginated dataset of pictures
   */
  public static class Images {
    /**
     * Here pagination and images are non-null, even though the Slideshow field holding this object
     * is nullable. images is read as a list of Image objects.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
        ResponseField.forObject("pagination", "pagination", null, false, Collections.<Condition>emptyList()),
        ResponseField.forList("images", "images", null, false, Collections.<Condition>emptyList())
    };

    final @NotNull String typename;

    final @NotNull Pagination pagination;

    /**
     * Stores the list passed in without copying it in this constructor.
     */
    final @NotNull List<Image> images;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * All three arguments must be non-null.
     */
    public Images(@NotNull String typename, @NotNull Pagination pagination,
        @NotNull List<Image> images) {
      this.typename = checkNotNull(typename, "__typename == null");
      this.pagination = checkNotNull(pagination, "pagination == null");
      this.images = checkNotNull(images, "images == null");
    }

    public @NotNull String __typename() {
      return this.typename;
    }

    /**
     * Paginated record data
     */
    public @NotNull Pagination pagination() {
      return this.pagination;
    }

    public @NotNull List<Image> images() {
      return this.images;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], typename);
          writer.writeObject($responseFields[1], pagination.marshaller());
          // The ListWriter walks the list in order and writes each Image through that Image's own
          // marshaller. The unchecked cast relies on items being this images field, which is typed
          // List<Image>.
          writer.writeList($responseFields[2], images, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Image $item : (List<Image>) items) {
                listItemWriter.writeObject($item.marshaller());
              }
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Images{"
          + "__typename=" + typename + ", "
          + "pagination=" + pagination + ", "
          + "images=" + images
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Images) {
        Images that = (Images) o;
        // List equality compares the Image elements pairwise in order, so the same images in a
        // different order are not equal.
        return ((this.typename.equals(that.typename)))
         && ((this.pagination.equals(that.pagination)))
         && ((this.images.equals(that.images)));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // The list's own hashCode is folded in, which depends on element order, consistent with
      // equals.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.typename.hashCode();
        h *= 1000003;
        h ^= this.pagination.hashCode();
        h *= 1000003;
        h ^= this.images.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Images> {
      /**
       * Created once per Images.Mapper and reused for the pagination object and for every element
       * of the list.
       */
      final Pagination.Mapper paginationFieldMapper = new Pagination.Mapper();
      final Image.Mapper imageFieldMapper = new Image.Mapper();

      @Override
      public Images map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final Pagination pagination = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<Pagination>() {
          @Override
          public Pagination read(ResponseReader reader) {
            return paginationFieldMapper.map(reader);
          }
        });
        // The list reader is called once per element. Each element is read as an object and built
        // by Image.Mapper.
        final List<Image> images = reader.readList($responseFields[2], new ResponseReader.ListReader<Image>() {
          @Override
          public Image read(ResponseReader.ListItemReader reader) {
            return reader.readObject(new ResponseReader.ObjectReader<Image>() {
              @Override
              public Image read(ResponseReader reader) {
                return imageFieldMapper.map(reader);
              }
            });
          }
        });
        // If the response has no pagination or no list, the null from the reader makes this
        // constructor fail.
        return new Images(__typename, pagination, images);
      }
    }
  }

  /**
   * Paginated record data
   */
  public static class Pagination {
    /**
     * All four fields are non-null. isMore, endIndex and total are kept as primitives.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
        ResponseField.forBoolean("isMore", "isMore", null, false, Collections.<Condition>emptyList()),
        ResponseField.forInt("endIndex", "endIndex", null, false, Collections.<Condition>emptyList()),
        ResponseField.forInt("total", "total", null, false, Collections.<Condition>emptyList())
    };

    final @NotNull String typename;

    final boolean isMore;

    final int endIndex;

    final int total;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Only typename needs a null check, because the other three parameters are primitives.
     */
    public Pagination(@NotNull String typename, boolean isMore, int endIndex, int total) {
      this.typename = checkNotNull(typename, "__typename == null");
      this.isMore = isMore;
      this.endIndex = endIndex;
      this.total = total;
    }

    public @NotNull String __typename() {
      return this.typename;
    }

    public boolean isMore() {
      return this.isMore;
    }

    public int endIndex() {
      return this.endIndex;
    }

    public int total() {
      return this.total;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], typename);
          writer.writeBoolean($responseFields[1], isMore);
          writer.writeInt($responseFields[2], endIndex);
          writer.writeInt($responseFields[3], total);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Pagination{"
          + "__typename=" + typename + ", "
          + "isMore=" + isMore + ", "
          + "endIndex=" + endIndex + ", "
          + "total=" + total
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Pagination) {
        Pagination that = (Pagination) o;
        // The primitive fields are compared with ==. Only typename needs equals.
        return ((this.typename.equals(that.typename)))
         && ((this.isMore == that.isMore))
         && ((this.endIndex == that.endIndex))
         && ((this.total == that.total));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.typename.hashCode();
        h *= 1000003;
        // Boolean.hashCode gives 1231 for true and 1237 for false. The two ints are XORed in
        // directly, so endIndex=0 adds nothing at its XOR step beyond the multiply.
        h ^= Boolean.valueOf(this.isMore).hashCode();
        h *= 1000003;
        h ^= this.endIndex;
        h *= 1000003;
        h ^= this.total;
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Pagination> {
      @Override
      public Pagination map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Reads the fields in the same order as the table and the marshaller.
        final boolean isMore = reader.readBoolean($responseFields[1]);
        final int endIndex = reader.readInt($responseFields[2]);
        final int total = reader.readInt($responseFields[3]);
        return new Pagination(__typename, isMore, endIndex, total);
      }
    }
  }

  public static class Image {
    /**
     * Same layout as Album's table, with url in place of slug and a nullable caption in place of
     * title.
     */
    static final ResponseField[] $responseFields = {
        ResponseField.forString("__typename", "__typename", null, false, Collections.<Condition>emptyList()),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<Condition>emptyList()),
        ResponseField.forString("url", "url", null, false, Collections.<Condition>emptyList()),
        ResponseField.forString("caption", "caption", null, true, Collections.<Condition>emptyList())
    };

    final @NotNull String typename;

    final @NotNull String id;

    final @NotNull String url;

    final @Nullable String caption;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Rejects a null typename, id or url. caption may be null.
     */
    public Image(@NotNull String typename, @NotNull String id, @NotNull String url,
        @Nullable String caption) {
      this.typename = checkNotNull(typename, "__typename == null");
      this.id = checkNotNull(id, "id == null");
      this.url = checkNotNull(url, "url == null");
      this.caption = caption;
    }

    public @NotNull String __typename() {
      return this.typename;
    }

    public @NotNull String id() {
      return this.id;
    }

    public @NotNull String url() {
      return this.url;
    }

    public @Nullable String caption() {
      return this.caption;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], typename);
          // The cast holds because entry 1 is built with forCustomType, as in Album.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
          writer.writeString($responseFields[2], url);
          writer.writeString($responseFields[3], caption);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Image{"
          + "__typename=" + typename + ", "
          + "id=" + id + ", "
          + "url=" + url + ", "
          + "caption=" + caption
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Image) {
        Image that = (Image) o;
        // Null-safe only for caption. The other three fields are guaranteed non-null by the
        // constructor.
        return ((this.typename.equals(that.typename)))
         && ((this.id.equals(that.id)))
         && ((this.url.equals(that.url)))
         && ((this.caption == null) ? (that.caption == null) : this.caption.equals(that.caption));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // The same four-step folding as Album, with url and caption in the last two positions.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.typename.hashCode();
        h *= 1000003;
        h ^= this.id.hashCode();
        h *= 1000003;
        h ^= this.url.hashCode();
        h *= 1000003;
        h ^= (caption == null) ? 0 : caption.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Image> {
      @Override
      public Image map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The custom scalar id is read with the cast CustomTypeField and kept as a String. A null
        // id, url or typename makes the Image constructor fail.
        final String id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String url = reader.readString($responseFields[2]);
        final String caption = reader.readString($responseFields[3]);
        return new Image(__typename, id, url, caption);
      }
    }
  }
}
