// android-prep.groovy: run by gmavenplus-plugin:execute in generate-sources (that goal resolves test scope,
// so project.artifacts holds every compile/provided/test artifact, the same objects that every later
// mojo of this build sees). It does, in order:
//   1. stage the selected part of src/main/java into target/staged-src (build/sources.list)
//   2. unpack each AAR (classes.jar, libs/*.jar, res/, R.txt, AndroidManifest.xml) to target/aar/<g>__<a>__<v>
//      and turn the AAR artifact into a jar artifact whose file is its classes.jar: from here on Maven puts it
//      on the compile and test class paths (kotlin, javac, surefire).
//   3. aapt (v1) over app res + all AAR res: R.java for the app package, full R.txt, target/resources.ap_
//   4. R.java for every AAR package that ships R.txt, with the ids of the app's table
//   5. a merged manifest for Robolectric + com/android/tools/test_config.properties in target/test-classes
import java.nio.file.*
import java.security.MessageDigest
import java.util.zip.ZipFile
import java.util.jar.JarOutputStream
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def t0 = System.currentTimeMillis()
def P = { String k, String d = null -> (session.userProperties.getProperty(k) ?: project.properties.getProperty(k) ?: d) }
File base = project.basedir
File target = new File(project.build.directory)
String appPkg = P('android.package')

// ---------------------------------------------------------------- 1. source staging
File srcMain = new File(base, 'src/main/java')
File staged = new File(project.build.sourceDirectory)   // ${project.build.directory}/staged-src
def includes = [], excludes = []
File listFile = new File(P('src.list', "${base}/build/sources.list"))
if (P('src.all', 'false') != 'true' && listFile.isFile()) {
    listFile.eachLine { l ->
        l = l.replaceAll(/#.*/, '').trim()
        if (!l) return
        if (l.startsWith('-')) excludes << l.substring(1).trim()
        else includes << (l.startsWith('+') ? l.substring(1).trim() : l)
    }
}
def fs = FileSystems.default
def inc = includes.collect { fs.getPathMatcher("glob:${it}") }
def exc = excludes.collect { fs.getPathMatcher("glob:${it}") }
def wanted = [] as Set
if (srcMain.isDirectory()) {
    Path root = srcMain.toPath()
    Files.walk(root).withCloseable { st ->
        st.filter { Files.isRegularFile(it) }.forEach { Path p ->
            Path rel = root.relativize(p)
            if ((inc.isEmpty() || inc.any { it.matches(rel) }) && !exc.any { it.matches(rel) }) wanted << rel.toString()
        }
    }
}
int copied = 0, removed = 0
staged.mkdirs()
wanted.each { String rel ->
    File s = new File(srcMain, rel), d = new File(staged, rel)
    if (!d.exists() || d.lastModified() != s.lastModified() || d.length() != s.length()) {
        d.parentFile.mkdirs()
        Files.copy(s.toPath(), d.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES)
        copied++
    }
}
Files.walk(staged.toPath()).withCloseable { st ->
    st.filter { Files.isRegularFile(it) }.toList().each { Path p ->
        if (!wanted.contains(staged.toPath().relativize(p).toString())) { Files.delete(p); removed++ }
    }
}
// stand-ins for outside SDKs and servers that no registry serves: a second source root
File stubs = new File(base, 'stubs')
if (stubs.isDirectory()) project.addCompileSourceRoot(stubs.path)
log.info("[android-prep] sources: ${wanted.size()} selected from src/main/java (${includes.size()} include / ${excludes.size()} exclude patterns), ${copied} copied, ${removed} removed")

// ---------------------------------------------------------------- 2. AARs onto the class path
File aarRoot = new File(target, 'aar')
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.extension = 'jar'; jarHandler.language = 'java'; jarHandler.addedToClasspath = true
File emptyJar = new File(aarRoot, 'empty.jar')
if (!emptyJar.exists()) { aarRoot.mkdirs(); new JarOutputStream(new FileOutputStream(emptyJar)).close() }

// aapt v1 + Debian's framework-res.apk (API 29) cannot read some AAR resources as they come: rewrite them
// once, when the AAR is unpacked. SANITIZER_VERSION is part of the unpack stamp: bump it when the rules change.
String SANITIZER_VERSION = '3'
File fwAttrsFile = new File(aarRoot, 'framework-attrs.txt')
Set<String> fwAttrs = null
def frameworkAttrs = {
    if (fwAttrs != null) return fwAttrs
    String fw = P('android.framework.res')
    String key = "${fw}:${new File(fw).lastModified()}"
    if (!fwAttrsFile.isFile() || fwAttrsFile.readLines()[0] != key) {
        def pr = new ProcessBuilder(P('aapt.exe', 'aapt'), 'dump', 'resources', fw).redirectErrorStream(true).start()
        def names = new TreeSet()
        pr.inputStream.eachLine { l -> def m = (l =~ / android:attr\/(\w+)/); if (m.find()) names << m.group(1) }
        pr.waitFor()
        aarRoot.mkdirs(); fwAttrsFile.text = key + '\n' + names.join('\n') + '\n'
    }
    fwAttrs = (fwAttrsFile.readLines().drop(1) as Set)
    return fwAttrs
}
def sanitize = { File resDir ->
    if (!resDir.isDirectory()) return
    def known = frameworkAttrs()
    resDir.eachFileRecurse { File f ->
        if (!f.isFile() || !f.name.endsWith('.xml')) return
        String x = f.getText('UTF-8'), y = x
        if (f.parentFile.name.startsWith('values')) {
            // aapt2-only <id name="x"/> -> <item type="id" name="x"/>
            y = y.replaceAll(/<id\s+name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
            // framework attrs newer than framework-res (e.g. android:lStar): drop declarations and style items
            y = y.replaceAll(/<attr\s+name="android:(\w+)"[^>]*\/>/) { all, n -> n in known ? all : '' }
            y = y.replaceAll(/(?s)<item\s+name="android:(\w+)"[^>]*>.*?<\/item>/) { all, n -> n in known ? all : '' }
            // a framework attr re-declared with a format (aapt2 ignores the format): keep the plain reference
            y = y.replaceAll(/<attr\s+format="[^"]*"\s+name="(android:\w+)"\s*\/>/, '<attr name="$1"/>')
            // aapt v1 refuses an attr named twice in one declare-styleable (aapt2 keeps the first)
            y = y.replaceAll(/(?s)<declare-styleable[^>]*>.*?<\/declare-styleable>/) { String blk ->
                def seen = [] as Set
                blk.replaceAll(/<attr\s+name="([^"]+)"\s*\/>/) { all, n -> seen.add(n) ? all : '' }
            }
        } else {
            y = y.replaceAll(/\sandroid:(\w+)="[^"]*"/) { all, n -> n in known ? all : '' }
            // aapt v1 wants an id declared (@+id) where it is first used, even before its own view
            y = y.replace('"@id/', '"@+id/')
        }
        if (y != x) f.setText(y, 'UTF-8')
    }
}
def unpack = { File zip, File dest ->
    dest.deleteDir(); dest.mkdirs()
    new ZipFile(zip).withCloseable { zf ->
        zf.entries().each { e ->
            String n = e.name
            if (e.isDirectory()) return
            if (!(n == 'classes.jar' || n == 'R.txt' || n == 'AndroidManifest.xml' || n.startsWith('res/')
                  || n.startsWith('assets/') || (n.startsWith('libs/') && n.endsWith('.jar')))) return
            File f = new File(dest, n); f.parentFile.mkdirs()
            zf.getInputStream(e).withCloseable { ins -> f.withOutputStream { it << ins } }
        }
    }
    sanitize(new File(dest, 'res'))
    new File(dest, '.stamp').text = "${zip.length()}:${zip.lastModified()}:${SANITIZER_VERSION}"
}
def aars = []
def extraJars = []
project.artifacts.each { a ->
    if (a.type != 'aar') return
    File aar = a.file
    File dir = new File(aarRoot, "${a.groupId}__${a.artifactId}__${a.version}")
    File stamp = new File(dir, '.stamp')
    if (!stamp.exists() || stamp.text != "${aar.length()}:${aar.lastModified()}:${SANITIZER_VERSION}") unpack(aar, dir)
    File cj = new File(dir, 'classes.jar')
    a.file = cj.exists() ? cj : emptyJar
    a.artifactHandler = jarHandler
    new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.each { extraJars << [a, it] }
    aars << [artifact: a, dir: dir]
}
if (extraJars) {
    // an AAR's libs/*.jar: add them as extra artifacts of the same scope
    def set = new LinkedHashSet(project.@resolvedArtifacts)
    extraJars.each { a, File j ->
        def x = new org.apache.maven.artifact.DefaultArtifact(a.groupId, a.artifactId + '-libs-' + j.name.replace('.jar', ''),
                a.version, a.scope, 'jar', null, jarHandler)
        x.file = j; x.resolved = true; set << x
    }
    project.setResolvedArtifacts(set)
}
log.info("[android-prep] ${aars.size()} AARs on the class path as classes.jar (${extraJars.size()} libs/*.jar added)")

// ---------------------------------------------------------------- 3. aapt over app + AAR resources
File manifest = new File(base, 'src/main/AndroidManifest.xml')
File appRes = new File(base, 'src/main/res')
File assets = new File(base, 'src/main/assets')
def resDirs = ([appRes] + aars.collect { new File(it.dir, 'res') }).findAll { it.isDirectory() }
File rDir = new File(target, 'generated-sources/r')
File rTxtDir = new File(target, 'aapt')
File apk = new File(target, 'resources.ap_')
// inputs fingerprint: skip aapt when nothing changed
def md = MessageDigest.getInstance('SHA-1')
([manifest] + resDirs + (assets.isDirectory() ? [assets] : [])).each { File d ->
    if (d.isFile()) { md.update("${d}:${d.lastModified()}:${d.length()}".bytes); return }
    Files.walk(d.toPath()).withCloseable { st -> st.sorted().forEach { Path p -> File f = p.toFile(); md.update("${f}:${f.lastModified()}:${f.length()}".bytes) } }
}
md.update("${P('android.minSdk')}:${P('android.targetSdk')}:${P('android.framework.res')}".bytes)
String fp = md.digest().encodeHex().toString()
File fpFile = new File(rTxtDir, 'inputs.sha1')
if (!(fpFile.exists() && fpFile.text == fp && apk.exists())) {
    rDir.deleteDir(); rDir.mkdirs(); rTxtDir.mkdirs()
    def cmd = [P('aapt.exe', 'aapt'), 'package', '-f', '--no-crunch', '--auto-add-overlay',
               '-M', manifest.path, '-I', P('android.framework.res'),
               '--min-sdk-version', P('android.minSdk'), '--target-sdk-version', P('android.targetSdk'),
               '-J', rDir.path, '--output-text-symbols', rTxtDir.path, '-F', apk.path]
    resDirs.each { cmd += ['-S', it.path] }
    if (assets.isDirectory()) cmd += ['-A', assets.path]
    def pr = new ProcessBuilder(cmd).redirectErrorStream(true).start()
    def out = pr.inputStream.text
    int rc = pr.waitFor()
    new File(rTxtDir, 'aapt.log').text = cmd.join(' ') + '\n' + out
    if (rc != 0) {
        throw new RuntimeException("aapt failed (exit ${rc}); see ${new File(rTxtDir, 'aapt.log')}\n" + out.readLines().take(40).join('\n'))
    }
    // Debian's aapt writes R.java straight into -J; kotlinc wants it under its package path
    File flat = new File(rDir, 'R.java'), pkgR = new File(rDir, appPkg.replace('.', '/') + '/R.java')
    if (flat.isFile()) { pkgR.parentFile.mkdirs(); flat.renameTo(pkgR) }
    // packages whose R the sources import besides the app's: the same table under their name
    (P('android.extraRPackages', '') ?: '').split(',')*.trim().findAll { it }.each { String xp ->
        File xr = new File(rDir, xp.replace('.', '/') + '/R.java'); xr.parentFile.mkdirs()
        xr.text = pkgR.text.replaceFirst(/package\s+[\w.]+;/, "package ${xp};")
    }
    fpFile.text = fp
    log.info("[android-prep] aapt: ${resDirs.size()} res dirs -> ${apk.name}, R.java for ${appPkg}")
} else {
    log.info('[android-prep] aapt: resources up to date')
}

// ---------------------------------------------------------------- 4. R classes of the AAR packages
def full = [:]   // "type name" -> [jtype, value]
new File(rTxtDir, 'R.txt').eachLine { l ->
    def m = (l =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/)
    if (m.matches()) full["${m.group(2)} ${m.group(3)}"] = [m.group(1), m.group(4)]
}
def pkgSymbols = [:].withDefault { new TreeMap().withDefault { new TreeSet() } }   // pkg -> type -> names
aars.each { it ->
    File rtxt = new File(it.dir, 'R.txt'), man = new File(it.dir, 'AndroidManifest.xml')
    if (!rtxt.isFile() || rtxt.length() == 0 || !man.isFile()) return
    def pkg = (man.text =~ /package\s*=\s*"([^"]+)"/).with { it.find() ? it.group(1) : null }
    if (!pkg || pkg == appPkg) return
    rtxt.eachLine { l ->
        def m = (l =~ /^(int(?:\[\])?) (\w+) (\w+) /)
        if (m.find()) pkgSymbols[pkg][m.group(2)] << m.group(3)
    }
}
// ids of framework attrs that framework-res.apk lacks (styleables that name them are rebuilt below)
def androidAttrIds = null
def androidAttrId = { String n ->
    if (androidAttrIds == null) {
        androidAttrIds = [:]
        def aa = project.artifacts.find { it.artifactId == 'android-all' }
        def cl = new URLClassLoader([aa.file.toURI().toURL()] as URL[], (ClassLoader) null)
        cl.loadClass('android.R$attr').declaredFields.each { androidAttrIds[it.name] = it.getInt(null) }
        cl.close()
    }
    androidAttrIds[n]
}
int missing = 0, rebuilt = 0
pkgSymbols.each { String pkg, types ->
    // a styleable whose index fields are not all in the merged table (an attr aapt could not keep, e.g.
    // android:lStar): rebuild array and indices from the attr ids, sorted as aapt sorts them
    def styleNames = types['styleable']?.findAll { full["styleable ${it}"]?.getAt(0) == 'int[]' } ?: []
    def localFull = [:]
    styleNames.each { String st ->
        def idx = types['styleable'].findAll { it.startsWith(st + '_') && !styleNames.any { o -> o.length() > st.length() && o.startsWith(st + '_') && it.startsWith(o + '_') } }
        if (idx.every { full["styleable ${it}"] != null }) return
        def entries = idx.collect { String f ->
            String attr = f.substring(st.length() + 1)
            def v = full["attr ${attr}"]
            Integer id = attr.startsWith('android_') ? androidAttrId(attr.substring(8)) : (v ? Integer.decode(v[1]) : null)
            [f, id]
        }.findAll { it[1] != null }.sort { a, b -> Integer.compareUnsigned(a[1], b[1]) }
        localFull["styleable ${st}"] = ['int[]', '{ ' + entries.collect { String.format('0x%08x', it[1]) }.join(', ') + ' }']
        entries.eachWithIndex { e, i -> localFull["styleable ${e[0]}"] = ['int', i as String] }
        rebuilt++
    }
    def lookup = { String k -> localFull[k] ?: full[k] }
    def sb = new StringBuilder("/* generated by tools/android-prep.groovy from R.txt; ids of the ${appPkg} resource table */\npackage ${pkg};\n\npublic final class R {\n  private R() {}\n")
    types.each { String type, names ->
        sb << "  public static final class ${type} {\n    private ${type}() {}\n"
        names.each { String n ->
            def v = lookup("${type} ${n}")
            if (v == null) { missing++; return }
            sb << (v[0] == 'int[]' ? "    public static final int[] ${n} = ${v[1]};\n" : "    public static final int ${n} = ${v[1]};\n")
        }
        sb << "  }\n"
    }
    sb << "}\n"
    File f = new File(rDir, pkg.replace('.', '/') + '/R.java')
    f.parentFile.mkdirs()
    if (!f.exists() || f.text != sb.toString()) f.text = sb.toString()
}
project.addCompileSourceRoot(rDir.path)
log.info("[android-prep] R classes for ${pkgSymbols.size()} AAR packages (${rebuilt} styleables rebuilt, ${missing} symbols not in the merged table)")

// ---------------------------------------------------------------- 5. Robolectric: merged manifest + test_config.properties
// Manifest: the app's own, plus the <activity> entries of test-scope AARs (e.g. compose ui-test-manifest's
// androidx.activity.ComponentActivity), so createComposeRule() can start its host activity.
def dbf = javax.xml.parsers.DocumentBuilderFactory.newInstance(); dbf.namespaceAware = true
def parseXml = { String text -> dbf.newDocumentBuilder().parse(new ByteArrayInputStream(text.getBytes('UTF-8'))) }
String ANDROID_NS = 'http://schemas.android.com/apk/res/android'
def doc = parseXml(manifest.getText('UTF-8'))
def app = doc.getElementsByTagName('application').item(0)
def nameOf = { el -> String n = el.getAttributeNS(ANDROID_NS, 'name'); n.startsWith('.') ? appPkg + n : n }
def present = [] as Set
for (int i = 0; i < app.childNodes.length; i++) { def c = app.childNodes.item(i); if (c.nodeType == 1) present << nameOf(c) }
int added = 0
aars.findAll { it.artifact.scope == 'test' }.each { it ->
    File m = new File(it.dir, 'AndroidManifest.xml')
    if (!m.isFile()) return
    def d = parseXml(m.getText('UTF-8').replace('${applicationId}', appPkg))
    def acts = d.getElementsByTagName('activity')
    for (int i = 0; i < acts.length; i++) {
        def a = acts.item(i)
        if (present.add(nameOf(a))) { app.appendChild(doc.importNode(a, true)); added++ }
    }
}
File merged = new File(target, 'merged/AndroidManifest.xml')
merged.parentFile.mkdirs()
def tf = javax.xml.transform.TransformerFactory.newInstance().newTransformer()
tf.transform(new javax.xml.transform.dom.DOMSource(doc), new javax.xml.transform.stream.StreamResult(merged))
File tc = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
tc.parentFile.mkdirs()
tc.text = """# generated by tools/android-prep.groovy (read by Robolectric's RobolectricTestRunner)
android_merged_manifest=${merged.absolutePath}
android_resource_apk=${apk.absolutePath}
android_custom_package=${appPkg}
"""
log.info("[android-prep] merged manifest: ${added} test activities added")
log.info("[android-prep] done in ${System.currentTimeMillis() - t0} ms")
