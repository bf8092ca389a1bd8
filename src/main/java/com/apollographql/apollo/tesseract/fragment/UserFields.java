/*
 * Holds one user's data, as selected by the UserFields GraphQL fragment, in immutable value
 * objects, and converts it to and from a response. Mapper reads each field through a
 * ResponseReader in the index order of the class's fields array, hands nested objects to the
 * nested classes' mappers, and builds the objects from the inside out. marshaller() writes the
 * same fields back through a ResponseWriter in the same order, so the fields arrays are the
 * contract both directions share. Social, Entitlements, Prime and Apps repeat this pattern one
 * level down. Each class caches its toString and hashCode results lazily.
 */
package com.apollographql.apollo.tesseract.fragment;

import com.apollographql.apollo.api.GraphqlFragment;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UserFields implements GraphqlFragment {
  /**
   * GraphQL text of the fragment. Its field names and nesting match the fields arrays of this
   * class and its nested classes, so a field added or renamed here must also change in the
   * matching array, constructor, mapper and marshaller.
   */
  public static final String FRAGMENT_DEFINITION = "fragment UserFields on User {\n"
      + "  __typename\n"
      + "  profileId\n"
      + "  provider\n"
      + "  email\n"
      + "  ticket\n"
      + "  token\n"
      + "  social {\n"
      + "    __typename\n"
      + "    thumbnailUrl\n"
      + "    displayName\n"
      + "    created\n"
      + "  }\n"
      + "  entitlements {\n"
      + "    __typename\n"
      + "    prime {\n"
      + "      __typename\n"
      + "      isPrime\n"
      + "      adsDisabled\n"
      + "    }\n"
      + "    apps {\n"
      + "      __typename\n"
      + "      tester\n"
      + "    }\n"
      + "  }\n"
      + "}";

  /**
   * Shared by Mapper.map and marshal, which address entries by position (0 is __typename, 7 is
   * entitlements). Reordering this array without updating both would read or write values under
   * the wrong field. The boolean argument is false only for __typename, ticket and token, the
   * three values the constructor requires to be non-null.
   */
  static final ResponseField[] fields = {
    ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forInt("profileId", "profileId", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("provider", "provider", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("email", "email", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("ticket", "ticket", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("token", "token", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forObject("social", "social", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forObject("entitlements", "entitlements", null, true, Collections.<ResponseField.Condition>emptyList())
  };

  /**
   * The fragment applies to exactly one type, "User"; the list is wrapped unmodifiable so callers
   * cannot change it.
   */
  public static final List<String> POSSIBLE_TYPES = Collections.unmodifiableList(Arrays.asList(
      "User"
  ));

  @NotNull final String typename;

  @Nullable final Integer profileId;

  @Nullable final String provider;

  @Nullable final String email;

  @NotNull final String ticket;

  @NotNull final String token;

  @Nullable final Social social;

  @Nullable final Entitlements entitlements;

  /**
   * Lazily built toString result. Transient keeps it out of serialized form, and volatile makes a
   * finished string visible to other threads.
   */
  private transient volatile String $toString;

  private transient volatile int $hashCode;

  /**
   * Set only after $hashCode is written. Because both are volatile, a thread that sees true also
   * sees the stored hash.
   */
  private transient volatile boolean $hashCodeMemoized;

  /**
   * Only typename, ticket and token go through Utils.checkNotNull, so a null in any of them fails
   * here with the given message. The other five fields may be null.
   */
  public UserFields(@NotNull String typename, @Nullable Integer profileId, @Nullable String provider,
      @Nullable String email, @NotNull String ticket, @NotNull String token,
      @Nullable Social social, @Nullable Entitlements entitlements) {
    this.typename = Utils.checkNotNull(typename, "__typename == null");
    this.profileId = profileId;
    this.provider = provider;
    this.email = email;
    this.ticket = Utils.checkNotNull(ticket, "ticket == null");
    this.token = Utils.checkNotNull(token, "token == null");
    this.social = social;
    this.entitlements = entitlements;
  }

  @NotNull
  public String __typename() {
    return this.typename;
  }

  @Nullable
  public Integer profileId() {
    return this.profileId;
  }

  @Nullable
  public String provider() {
    return this.provider;
  }

  @Nullable
  public String email() {
    return this.email;
  }

  @NotNull
  public String ticket() {
    return this.ticket;
  }

  @NotNull
  public String token() {
    return this.token;
  }

  @Nullable
  public Social social() {
    return this.social;
  }

  @Nullable
  public Entitlements entitlements() {
    return this.entitlements;
  }

  /**
   * Each call returns a new anonymous marshaller that reads this instance's final fields, so the
   * writer sees the values as they were at construction.
   */
  @Override
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString(fields[0], typename);
        writer.writeInt(fields[1], profileId);
        writer.writeString(fields[2], provider);
        writer.writeString(fields[3], email);
        writer.writeString(fields[4], ticket);
        writer.writeString(fields[5], token);
        // Nested objects are written through their own marshaller; a null social or entitlements
        // is written as a null object instead.
        writer.writeObject(fields[6], social != null ? social.marshaller() : null);
        writer.writeObject(fields[7], entitlements != null ? entitlements.marshaller() : null);
      }
    };
  }

  @Override
  public String toString() {
    // Two threads may both find the cache null and build the string twice; since all fields are
    // final, both build the same text, so either result is correct.
    if ($toString == null) {
      $toString = "UserFields{"
        + "__typename=" + typename + ", "
        + "profileId=" + profileId + ", "
        + "provider=" + provider + ", "
        + "email=" + email + ", "
        + "ticket=" + ticket + ", "
        + "token=" + token + ", "
        + "social=" + social + ", "
        + "entitlements=" + entitlements
        + "}";
    }
    return $toString;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof UserFields) {
      UserFields that = (UserFields) o;
      // Non-null fields are compared directly; each nullable field counts as equal when both sides
      // are null or when equals holds, matching the null-to-zero handling in hashCode.
      return this.typename.equals(that.typename)
       && ((this.profileId == null) ? (that.profileId == null) : this.profileId.equals(that.profileId))
       && ((this.provider == null) ? (that.provider == null) : this.provider.equals(that.provider))
       && ((this.email == null) ? (that.email == null) : this.email.equals(that.email))
       && this.ticket.equals(that.ticket)
       && this.token.equals(that.token)
       && ((this.social == null) ? (that.social == null) : this.social.equals(that.social))
       && ((this.entitlements == null) ? (that.entitlements == null) : this.entitlements.equals(that.entitlements));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Folds fields in declaration order: multiply by 1000003, then XOR in the field's hash, with 0
    // for null. For typename hash t and all other fields null, the first steps give h = 1000003 ^
    // t. Int multiplication wraps silently on overflow.
    if (!$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      h ^= typename.hashCode();
      h *= 1000003;
      h ^= (profileId == null) ? 0 : profileId.hashCode();
      h *= 1000003;
      h ^= (provider == null) ? 0 : provider.hashCode();
      h *= 1000003;
      h ^= (email == null) ? 0 : email.hashCode();
      h *= 1000003;
      h ^= ticket.hashCode();
      h *= 1000003;
      h ^= token.hashCode();
      h *= 1000003;
      h ^= (social == null) ? 0 : social.hashCode();
      h *= 1000003;
      h ^= (entitlements == null) ? 0 : entitlements.hashCode();
      // The hash is stored before the flag is set, so a concurrent reader can never see the flag
      // true with a stale zero hash.
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  /**
   * Builds UserFields from a response, reading the eight fields in array order and giving the
   * social and entitlements sub-objects to the nested mappers.
   */
  public static final class Mapper implements ResponseFieldMapper<UserFields> {
    /**
     * Created once per Mapper and reused by every map call, together with entitlementsMapper.
     */
    final Social.Mapper socialMapper = new Social.Mapper();

    final Entitlements.Mapper entitlementsMapper = new Entitlements.Mapper();

    @Override
    public UserFields map(ResponseReader reader) {
      final String typename = reader.readString(fields[0]);
      final Integer profileId = reader.readInt(fields[1]);
      final String provider = reader.readString(fields[2]);
      final String email = reader.readString(fields[3]);
      final String ticket = reader.readString(fields[4]);
      final String token = reader.readString(fields[5]);
      // The anonymous ObjectReader passes the nested reader it receives to socialMapper, so the
      // nested fields are read against Social.fields, not this class's array.
      final Social social = reader.readObject(fields[6], new ResponseReader.ObjectReader<Social>() {
        @Override
        public Social read(ResponseReader reader) {
          return socialMapper.map(reader);
        }
      });
      final Entitlements entitlements = reader.readObject(fields[7], new ResponseReader.ObjectReader<Entitlements>() {
        @Override
        public Entitlements read(ResponseReader reader) {
          return entitlementsMapper.map(reader);
        }
      });
      // A response with no __typename, ticket or token produces null here, and the constructor's
      // null checks then reject it.
      return new UserFields(typename, profileId, provider, email, ticket, token, social, entitlements);
    }
  }

  /**
   * Nested object for the social selection. It carries its own fields array, which its mapper and
   * marshaller index from 0 to 3.
   */
  public static class Social {
    static final ResponseField[] fields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("thumbnailUrl", "thumbnailUrl", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("displayName", "displayName", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("created", "created", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    @NotNull final String typename;

    @Nullable final String thumbnailUrl;

    @Nullable final String displayName;

    @Nullable final String created;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Only typename is checked for null; thumbnailUrl, displayName and created are optional and
     * stored as given.
     */
    public Social(@NotNull String typename, @Nullable String thumbnailUrl,
        @Nullable String displayName, @Nullable String created) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.thumbnailUrl = thumbnailUrl;
      this.displayName = displayName;
      this.created = created;
    }

    @NotNull
    public String __typename() {
      return this.typename;
    }

    @Nullable
    public String thumbnailUrl() {
      return this.thumbnailUrl;
    }

    @Nullable
    public String displayName() {
      return this.displayName;
    }

    @Nullable
    public String created() {
      return this.created;
    }

    /**
     * Writes the four strings in fields order; nullable values are passed to the writer as they
     * are, null included.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(fields[0], typename);
          writer.writeString(fields[1], thumbnailUrl);
          writer.writeString(fields[2], displayName);
          writer.writeString(fields[3], created);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Social{"
          + "__typename=" + typename + ", "
          + "thumbnailUrl=" + thumbnailUrl + ", "
          + "displayName=" + displayName + ", "
          + "created=" + created
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Social) {
        Social that = (Social) o;
        return this.typename.equals(that.typename)
         && ((this.thumbnailUrl == null) ? (that.thumbnailUrl == null) : this.thumbnailUrl.equals(that.thumbnailUrl))
         && ((this.displayName == null) ? (that.displayName == null) : this.displayName.equals(that.displayName))
         && ((this.created == null) ? (that.created == null) : this.created.equals(that.created));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Same fold as the outer class over four fields. With all three optional fields null, the
      // result is ((((1000003 ^ t) * 1000003) * 1000003) * 1000003), where t is the typename hash.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= (thumbnailUrl == null) ? 0 : thumbnailUrl.hashCode();
        h *= 1000003;
        h ^= (displayName == null) ? 0 : displayName.hashCode();
        h *= 1000003;
        h ^= (created == null) ? 0 : created.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads the four strings in index order and constructs Social; it holds no state, so one
     * instance can be reused.
     */
    public static final class Mapper implements ResponseFieldMapper<Social> {
      @Override
      public Social map(ResponseReader reader) {
        final String typename = reader.readString(fields[0]);
        final String thumbnailUrl = reader.readString(fields[1]);
        final String displayName = reader.readString(fields[2]);
        final String created = reader.readString(fields[3]);
        return new Social(typename, thumbnailUrl, displayName, created);
      }
    }
  }

  /**
   * Groups the prime and apps sub-objects; either may be null. Its fields array is indexed 0 to 2
   * by both its mapper and its marshaller.
   */
  public static class Entitlements {
    static final ResponseField[] fields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("prime", "prime", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("apps", "apps", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    @NotNull final String typename;

    @Nullable final Prime prime;

    @Nullable final Apps apps;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Only typename is checked for null; prime and apps may each be absent.
     */
    public Entitlements(@NotNull String typename, @Nullable Prime prime, @Nullable Apps apps) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.prime = prime;
      this.apps = apps;
    }

    @NotNull
    public String __typename() {
      return this.typename;
    }

    @Nullable
    public Prime prime() {
      return this.prime;
    }

    @Nullable
    public Apps apps() {
      return this.apps;
    }

    /**
     * Delegates to the prime and apps marshallers when present and writes a null object otherwise,
     * mirroring the outer class.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(fields[0], typename);
          writer.writeObject(fields[1], prime != null ? prime.marshaller() : null);
          writer.writeObject(fields[2], apps != null ? apps.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Entitlements{"
          + "__typename=" + typename + ", "
          + "prime=" + prime + ", "
          + "apps=" + apps
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Entitlements) {
        Entitlements that = (Entitlements) o;
        return this.typename.equals(that.typename)
         && ((this.prime == null) ? (that.prime == null) : this.prime.equals(that.prime))
         && ((this.apps == null) ? (that.apps == null) : this.apps.equals(that.apps));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Nested objects add their own memoized hash, or 0 when null, so building this hash can
      // first compute and cache the hashes of prime and apps.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= (prime == null) ? 0 : prime.hashCode();
        h *= 1000003;
        h ^= (apps == null) ? 0 : apps.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Keeps one Prime.Mapper and one Apps.Mapper for all map calls. Each readObject callback hands
     * the nested reader to the matching mapper.
     */
    public static final class Mapper implements ResponseFieldMapper<Entitlements> {
      final Prime.Mapper primeMapper = new Prime.Mapper();

      final Apps.Mapper appsMapper = new Apps.Mapper();

      @Override
      public Entitlements map(ResponseReader reader) {
        final String typename = reader.readString(fields[0]);
        final Prime prime = reader.readObject(fields[1], new ResponseReader.ObjectReader<Prime>() {
          @Override
          public Prime read(ResponseReader reader) {
            return primeMapper.map(reader);
          }
        });
        final Apps apps = reader.readObject(fields[2], new ResponseReader.ObjectReader<Apps>() {
          @Override
          public Apps read(ResponseReader reader) {
            return appsMapper.map(reader);
          }
        });
        // Construction fails only if typename is null; missing prime or apps simply stay null.
        return new Entitlements(typename, prime, apps);
      }
    }
  }

  /**
   * Nested object for the prime selection, holding two optional Boolean flags next to the required
   * typename.
   */
  public static class Prime {
    static final ResponseField[] fields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("isPrime", "isPrime", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("adsDisabled", "adsDisabled", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    @NotNull final String typename;

    /**
     * A Boolean object, not a primitive, so the value can be true, false or null. A null here
     * means the response had no value, which is different from false.
     */
    @Nullable final Boolean isPrime;

    @Nullable final Boolean adsDisabled;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Prime(@NotNull String typename, @Nullable Boolean isPrime,
        @Nullable Boolean adsDisabled) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.isPrime = isPrime;
      this.adsDisabled = adsDisabled;
    }

    @NotNull
    public String __typename() {
      return this.typename;
    }

    @Nullable
    public Boolean isPrime() {
      return this.isPrime;
    }

    @Nullable
    public Boolean adsDisabled() {
      return this.adsDisabled;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(fields[0], typename);
          // writeBoolean receives the Boolean object as is, so a null flag is written as null, not
          // as false.
          writer.writeBoolean(fields[1], isPrime);
          writer.writeBoolean(fields[2], adsDisabled);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Prime{"
          + "__typename=" + typename + ", "
          + "isPrime=" + isPrime + ", "
          + "adsDisabled=" + adsDisabled
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Prime) {
        Prime that = (Prime) o;
        return this.typename.equals(that.typename)
         && ((this.isPrime == null) ? (that.isPrime == null) : this.isPrime.equals(that.isPrime))
         && ((this.adsDisabled == null) ? (that.adsDisabled == null) : this.adsDisabled.equals(that.adsDisabled));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= typename.hashCode();
        h *= 1000003;
        // Boolean.hashCode is 1231 for true and 1237 for false, and null adds 0, so the three
        // states of isPrime give three different XOR terms at this step.
        h ^= (isPrime == null) ? 0 : isPrime.hashCode();
        h *= 1000003;
        h ^= (adsDisabled == null) ? 0 : adsDisabled.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads typename and the two Boolean flags in array order; readBoolean results may be null and
     * are passed through unchanged.
     */
    public static final class Mapper implements ResponseFieldMapper<Prime> {
      @Override
      public Prime map(ResponseReader reader) {
        final String typename = reader.readString(fields[0]);
        final Boolean isPrime = reader.readBoolean(fields[1]);
        final Boolean adsDisabled = reader.readBoolean(fields[2]);
        return new Prime(typename, isPrime, adsDisabled);
      }
    }
  }

  /**
   * Nested object for the apps selection, with one optional Boolean flag.
   */
  public static class Apps {
    static final ResponseField[] fields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("tester", "tester", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    @NotNull final String typename;

    @Nullable final Boolean tester;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * typename must be non-null; tester may be true, false or null.
     */
    public Apps(@NotNull String typename, @Nullable Boolean tester) {
      this.typename = Utils.checkNotNull(typename, "__typename == null");
      this.tester = tester;
    }

    @NotNull
    public String __typename() {
      return this.typename;
    }

    @Nullable
    public Boolean tester() {
      return this.tester;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString(fields[0], typename);
          writer.writeBoolean(fields[1], tester);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Apps{"
          + "__typename=" + typename + ", "
          + "tester=" + tester
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Apps) {
        Apps that = (Apps) o;
        return this.typename.equals(that.typename)
         && ((this.tester == null) ? (that.tester == null) : this.tester.equals(that.tester));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Worked example with typename hash t: tester true gives ((1000003 ^ t) * 1000003) ^ 1231,
      // false XORs 1237 instead, and null leaves the product unchanged.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= (tester == null) ? 0 : tester.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads typename and tester in index order and builds Apps; it keeps no state between calls.
     */
    public static final class Mapper implements ResponseFieldMapper<Apps> {
      @Override
      public Apps map(ResponseReader reader) {
        final String typename = reader.readString(fields[0]);
        final Boolean tester = reader.readBoolean(fields[1]);
        return new Apps(typename, tester);
      }
    }
  }
}
